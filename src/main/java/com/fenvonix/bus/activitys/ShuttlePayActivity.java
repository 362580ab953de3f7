/*
 * Pays for a shuttle ride by chaining asynchronous server calls. Each onResume reads spId,
 * routerId and the date from the intent and loads the route's stations; the first station gives
 * the boarding stop and fare, and the last gives the alighting stop. Pressing pay disables the
 * button and runs the openId check, then the sale check, then order submission, each callback
 * starting the next; the failure callbacks re-enable the button. If the order reply has a prepay
 * id, a WeChat payment starts; otherwise the success toast shows and the order detail opens.
 */
package com.fenvonix.bus.activitys;

import app.api.BusApi;
import api.UserSession;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.detail.ShuttleOrderDetailActivity;
import com.fenvonix.bus.modles.PayResultModel;
import com.fenvonix.bus.modles.ShuttlePayReq;
import com.fenvonix.bus.modles.ShuttleStationModel;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.fenvonix.bus.wspay.PayFactory;
import com.fenvonix.bus.wspay.PayViewI;
import com.fenvonix.bus.wspay.PayWX;
import com.fenvonix.bus.wxapi.PayContants;

import org.greenrobot.eventbus.Subscribe;

import app.models.BaseRespHolder;

import app.util.AppLog;
import app.util.ToastUtils;

import java.util.List;

import listener.BackClickListener;

import callback.ApiCallback;

/***
 * 班线上车支付
 *
 */
public class ShuttlePayActivity extends BaseActivity {

    @BindView(R.id.shuttle_pay_title)
    TitleBar titleBar;
    @BindView(R.id.pay_tv_date)
    TextView tvDate;
    @BindView(R.id.pay_tv_start_station)
    TextView tvStartStation;
    @BindView(R.id.pay_tv_end_station)
    TextView tvEndStation;
    @BindView(R.id.pay_tv_present_price)
    TextView tvPresentPrice;
    @BindView(R.id.pay_tv_price)
    TextView tvPrice;

    @BindView(R.id.btn_wx_pay)
    Button btnWxPay;

    /**
     * Both default to 0 when the intent lacks them; spId goes to the sale check and the order, and
     * routerId selects the station list.
     */
    private int spId = 0;
    private int routerId = 0;
    private String serviceDate; //班线日期
    private String userId;  //用户id
    private String openId;  //微信openId
    private String presentPrice;    //实付金额
    private String startStationName;    //上车站台名称
    private String endStationName;  //下车站台名称
    /**
     * -1 means no station list has loaded yet, and onPay refuses to continue while either id still
     * holds it.
     */
    private int downStationId = -1; //下车站台id
    private int upStationId = -1;   //上车站台id

    /**
     * First element of the order reply; onPayResult reads it to open the order detail, skipping
     * that when it is still null.
     */
    private PayResultModel payResult;    //支付信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuttle);
        ButterKnife.bind(this);
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar.setTitleName("支付");
        titleBar.setLeftOnClickListener(new BackClickListener(this, "false"));
        titleBar.setLeftVisibility(View.VISIBLE);
    }

    /**
     * Runs from onResume, so every resume reloads the stations and overwrites the ids and fare
     * from the fresh reply. The date label changes only when the extra is non-empty.
     */
    private void readIntent() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            spId = intent.getIntExtra("spId", 0);
            routerId = intent.getIntExtra("routerId", 0);
            if (!TextUtils.isEmpty(intent.getStringExtra("service_date"))) {
                serviceDate = intent.getStringExtra("service_date");
                tvDate.setText(serviceDate);
            }
            loadStations();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        readIntent();
    }

    /**
     * 支付按钮点击事件
     */
    @OnClick(R.id.btn_wx_pay)
    public void onPay() {
        // All five values come from stationsCallback, so until a non-empty station list has
        // arrived the tap only shows a toast.
        if (upStationId == -1 || downStationId == -1 || TextUtils.isEmpty(presentPrice) || TextUtils.isEmpty(startStationName) || TextUtils.isEmpty(endStationName)) {
            ToastUtils.showShort("请求失败");
            return;
        }
        // Without login info the tap does nothing and the button stays enabled.
        if (UserSession.getLoginInfo() != null) {
            userId = "" + UserSession.getLoginInfo().user.getId();
            // Disabled here so repeated taps cannot start a second chain while this one is
            // pending.
            btnWxPay.setEnabled(false);
            BusApi.getInstance().checkOpenId(
                    "" + UserSession.getLoginInfo().user.getId(), openIdListener);
        }
    }

    /***
     * 微信openId回调
     */
    private BusApi.OpenIdCallback openIdListener = new BusApi.OpenIdCallback() {
        @Override
        public void onResult(boolean isSuccess, String openId) {
            if (isSuccess) {
                ShuttlePayActivity.this.openId = openId;
                checkPayment();
            } else {
                ToastUtils.showShort("请关注示例出行公众号后进行支付");
                btnWxPay.setEnabled(true);
            }

        }
    };

    /**
     * 判断是否可售
     */
    private void checkPayment() {
        // error means the trip cannot be sold now; completed continues to submitOrder.
        BusApi.getInstance().checkShuttlePay(spId, saleCallback);
    }

    private ApiCallback saleCallback = new ApiCallback() {
        @Override
        public void error(String msg) {
            ToastUtils.showShort("该班次在不可售时间内，请返回首页重新拉取");
            btnWxPay.setEnabled(true);
        }

        @Override
        public void completed() {
            // Ordering continues only from completed, after the superclass handling; no result
            // value is read.
            super.completed();
            submitOrder();
        }
    };

    private void submitOrder() {
        // Every value is sent as a string; upStationId goes in stationId, and the station names
        // travel alongside the ids.
        ShuttlePayReq req = new ShuttlePayReq();
        req.spId = String.valueOf(spId);
        req.pId = userId;
        req.openId = openId;
        req.payMoney = presentPrice;
        req.downStationId = String.valueOf(downStationId); //下车站台id
        req.stationId = String.valueOf(upStationId);    //上车站台id
        req.upStationName = startStationName; //上车站台
        req.downStationName = endStationName;   //下车站台
        BusApi.getInstance().payShuttle(req, orderCallback);
    }

    private ApiCallback<List<PayResultModel>> orderCallback = new ApiCallback<List<PayResultModel>>() {
        @Override
        public void success(List<PayResultModel> result) {
            // Only the first element of the reply is used, and it decides between WeChat payment
            // and direct success.
            ShuttlePayActivity.this.payResult = result.get(0);
            if (payResult.getPrepayid() != null) {
                // Records the shuttle scene in the shared PayContants field before the payment
                // starts.
                PayContants.PAY_SCENE = PayContants.PAY_SCENE_SHUTTLE_PAY;     //支付场景
                ((PayWX) PayFactory.onPayOrder("wx")).shuttlePay(payResult, ShuttlePayActivity.this,
                        new PayViewI() {
                            @Override
                            public void payError(String error) {
                                // payError shows the message, re-enables the button and closes
                                // this screen; paySuccess only logs and re-enables, without
                                // opening the detail or closing.
                                ToastUtils.showShort(error);
                                btnWxPay.setEnabled(true);
                                finish();
                            }

                            @Override
                            public void paySuccess() {
                                AppLog.log("TAG", "配置成功");
                                btnWxPay.setEnabled(true);
                            }
                        });
            } else {
                // Without a prepay id no WeChat payment starts; the order detail opens with the
                // returned order id, and this screen stays open underneath.
                btnWxPay.setEnabled(true);
                ToastUtils.showShort(getString(R.string.toast_pay_success));
                ShuttleOrderDetailActivity.start(ShuttlePayActivity.this, payResult.getOrderId(), 0);
            }
        }

        @Override
        public void error(String msg) {
            btnWxPay.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Event bus subscriber. For errCode 0 and -2 it opens the order detail, if an order reply
     * exists, and closes the screen; for -1 it only closes; for any other code it just re-enables
     * the button.
     */
    @Subscribe
    public void onPayResult(BaseRespHolder result) {
        btnWxPay.setEnabled(true);
        switch (result.response.errCode) {
            case 0:
            case -2:
                btnWxPay.setEnabled(true);
                if (payResult != null) {
                    ShuttleOrderDetailActivity.start(ShuttlePayActivity.this, payResult.getOrderId(), 0);
                }
                finish();
                break;
            case -1:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadStations() {
        BusApi.getInstance().getShuttleStations(routerId, stationsCallback);
    }

    private ApiCallback<List<ShuttleStationModel>> stationsCallback = new ApiCallback<List<ShuttleStationModel>>() {
        @Override
        public void success(List<ShuttleStationModel> result) {
            // A null or empty reply leaves every earlier value untouched, so a failed first load
            // keeps onPay blocked. With a one-station list, boarding and alighting are the same
            // stop.
            if (result != null && result.size() > 0) {
                upStationId = result.get(0).getStationsId();
                downStationId = result.get(result.size() - 1).getStationsId();
                presentPrice = result.get(0).getPresentPrice();   //票价
                startStationName = result.get(0).getStationsName(); //上车站台
                endStationName = result.get(result.size() - 1).getStationsName(); //下车站台

                tvStartStation.setText(startStationName);
                tvEndStation.setText(endStationName);
                String p = String.valueOf(result.get(0).getPresentPrice());
                String price = String.format(getString(R.string.text_price), p);
                SpannableString styledPrice = new SpannableString(price);
                styledPrice.setSpan(new AbsoluteSizeSpan(10, true), price.indexOf("￥"), price.indexOf("￥") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvPrice.setText(price);
                //显示实付金额
                String presentPriceStr = String.format(getString(R.string.text_present_price), presentPrice);
                SpannableStringBuilder presentPriceStyle = new SpannableStringBuilder(presentPriceStr);
                // Greys the first two characters and shrinks them to 10dp, which needs the
                // formatted text to be at least two characters long.
                presentPriceStyle.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                presentPriceStyle.setSpan(new AbsoluteSizeSpan(10, true), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                if (presentPrice.length() > 0) {
                    // Shrinks the "￥" character to 10dp; the span range comes from indexOf, so the
                    // formatted text has to contain that character.
                    presentPriceStyle.setSpan(new AbsoluteSizeSpan(10, true), presentPriceStr.indexOf("￥"), presentPriceStr.indexOf("￥") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tvPresentPrice.setText(presentPriceStyle);
            }
        }

        @Override
        public void error(String msg) {

        }
    };

}
