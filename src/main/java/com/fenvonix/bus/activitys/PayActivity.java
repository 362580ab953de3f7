/*
 * Runs the ticket checkout screen. onCreate registers three local broadcast receivers and then
 * calls initTitle, initData and initView in that order. initData reads the trip, seat, price and
 * coupon extras from the launching Intent and starts the plan, balance and order-detail requests.
 * initView sums the per-day prices into totalPrice and fills the ticket list. computePrice splits
 * the discounted total between account balance and an external amount each time a coupon comes
 * back or the balance box is toggled. requestPay posts the order, and payCallback either opens the
 * WX payment path or goes straight to PaySuccessActivity, while OrderCountDownTimer closes the
 * screen when the order's time runs out.
 */
package com.fenvonix.bus.activitys;

import app.api.BusApi;
import api.UserSession;
import callback.ApiCallback;
import app.util.DecimalFormatter;
import app.util.DialogManager;
import app.util.DimensionUnit;
import app.util.AppLog;
import app.util.MoneyMath;
import app.util.TimeUtils;
import app.util.ToastUtils;
import listener.BackClickListener;
import adapters.PayTicketAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.detail.PaySuccessActivity;
import com.fenvonix.bus.activitys.menu.MyCouponActivity;
import com.fenvonix.bus.modles.AppPayReq;
import com.fenvonix.bus.modles.MyMoneyModel;
import com.fenvonix.bus.modles.NoticeModle;
import com.fenvonix.bus.modles.OrderDetailsModel;
import com.fenvonix.bus.modles.PlanInfoEntity;
import com.fenvonix.bus.modles.WxPayResultModel;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.views.ImageLoader;
import com.fenvonix.bus.views.MarqueeText;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.fenvonix.bus.wspay.PayFactory;
import com.fenvonix.bus.wspay.PayViewI;
import com.fenvonix.bus.wspay.PayWX;
import com.fenvonix.bus.wxapi.PayContants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points at the most recently created PayActivity; it is assigned in onCreate.
     */
    public static PayActivity instance;
    @BindView(R.id.lv)
    ListView mListView;
    @BindView(R.id.pay_money)
    Button pay;
    @BindView(R.id.pay_tv_ticket_num)
    TextView tv_total;
    @BindView(R.id.pay_tv_price)
    TextView tv_money;
    @BindView(R.id.pay_tv_coupon)
    TextView tv_shiyongyouhuijuan;
    @BindView(R.id.tv_line_name)
    TextView tv_line_name;
    @BindView(R.id.pay_tv_num)
    TextView tvNum;
    @BindView(R.id.pay_tv_driver)
    TextView tvDriver;
    @BindView(R.id.pay_tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start_station)
    TextView tv_start_station;
    @BindView(R.id.tv_end_station)
    TextView tv_end_station;
    @BindView(R.id.tv_youhuiquan)
    TextView tv_youhuiquan;
    @BindView(R.id.tv_zhekou)
    TextView tv_zhekou;
    @BindView(R.id.tv_ticket_info)
    TextView tv_ticket_info;
    @BindView(R.id.iv_weixinzhifu)
    ImageView iv_weixinzhifu;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.area_pay_title)
    TitleBar mTitle;
    @BindView(R.id.pay_tv_balance)
    TextView tv_balance;
    @BindView(R.id.pay_ck_balance)
    CheckBox ckBalance;

    @BindView(R.id.pay_marqueeText)
    MarqueeText marqueeText;
    @BindView(R.id.pay_notice)
    LinearLayout pay_notice;
    @BindView(R.id.pay_notice_img)
    ImageView pay_img;
    private String routesId;
    private String titleName;
    private String startId;
    private String startName;
    private String startTime;
    private String endId;
    private String endName;
    private String endTime;
    /**
     * Per-day ticket prices joined with "~", parallel to the days and seatNums arrays; initData
     * may rewrite it with discounted values.
     */
    private String ticketMoneys = "";
    private String planId = "";
    private String orderSeats = "";
    private String seatNum = "";
    private String discounts = "";
    private String buyTicketType = "0";
    private String couponCount = "0";
    private String couponName = "";
    private String couponPrice = "0";
    private String couponType = "0";
    private String couponRoute = "0";
    private String couponDay = "0";
    private String zhekou = "1";
    private String chooseDay = "";
    private String soonerOrLater = "";
    private String couponId = "";
    /**
     * Coupon amount returned by MyCouponActivity, kept as text and subtracted from totalPrice in
     * computePrice.
     */
    private String coupon = "0";
    /**
     * Part of the discounted total covered by the account balance; it is sent as surplus and added
     * back into the amount shown on the success screen.
     */
    private BigDecimal balancePay = new BigDecimal("0.00");
    private String orderId = "";
    private String expireTime = "";
    private String bs = "";
    private String tb = "";
    /**
     * Amount left for external payment after coupon and balance, kept at two decimals by
     * computePrice.
     */
    private BigDecimal payPrice = new BigDecimal("0.00");
    /**
     * Sum of ticketMoneyArray, built once in initView, so initView must run only once or the sum
     * would double.
     */
    private BigDecimal totalPrice = new BigDecimal("0.00");
    private String[] days;
    private String[] ticketMoneyArray;
    private String[] seatNums;
    /**
     * Set from the pay response and copied to PayContants.ORDER_ID before the WX payment starts.
     */
    public String orderNumber;
    private OrderCountDownTimer countDownTimer;
    /**
     * Snapshot of payPrice taken in requestPay; the success methods read it, so they rely on a pay
     * request having been made first.
     */
    private String payAmount;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private PayOkReceiver payOkReceiver = new PayOkReceiver();
    private PayCancelReceiver payCancelReceiver = new PayCancelReceiver();
    private PayFailReceiver payFailReceiver = new PayFailReceiver();
    @BindView(R.id.daojishi)
    TextView daojishi;

    /**
     * Fills balance from the balance request that initData starts; until this runs, balance stays
     * ZERO and computePrice treats the account as empty.
     */
    private ApiCallback moneyCallback = new ApiCallback<MyMoneyModel>() {
        @Override
        public void success(MyMoneyModel model) {
            super.success(model);


            balance = new BigDecimal(model.money);
            tv_balance.setText("余额￥" + balance);


        }
    };
    /**
     * Only the first entry of model.data is used. The helper's result is parsed as whole seconds
     * and multiplied by 1000 for a countdown that ticks once per second.
     */
    private ApiCallback orderDetailCallback = new ApiCallback<OrderDetailsModel>() {
        @Override
        public void success(OrderDetailsModel model) {
            super.success(model);
            String s = TimeUtils.adjustTimestamp(model.data.get(0).createTime, model.data.get(0).now, model.expire);
            countDownTimer = new OrderCountDownTimer(Integer.parseInt(s) * 1000, 1000);
            countDownTimer.start();

        }
    };
    /**
     * Shows the bus number and driver of the first plan returned for routesId; an empty or null
     * list leaves both fields unchanged.
     */
    private ApiCallback planCallback = new ApiCallback<List<PlanInfoEntity>>() {
        @Override
        public void success(List<PlanInfoEntity> planInfoEntities) {
            super.success(planInfoEntities);
            if (planInfoEntities != null && planInfoEntities.size() > 0) {
                tvNum.setText(planInfoEntities.get(0).getBusNumber());
                tvDriver.setText(planInfoEntities.get(0).getDriverName());
            }
        }

        @Override
        public void error(String msg) {
            super.error(msg);
        }
    };
    /**
     * Account balance, starting at ZERO and replaced when a balance response arrives.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    /**
     * Unlike moneyCallback, clamps a zero or negative balance to ZERO and only updates the label
     * when the balance is positive.
     */
    private ModelBase.OnResult moneyResultListener = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase mb) {
            if (null == mb) return;
            MyMoneyModel bean = (MyMoneyModel) mb;
            balance = new BigDecimal(bean.money);
            if (MoneyMath.compare(balance, "0.00") > 0) {
                tv_balance.setText("余额￥" + bean.money);
            } else {
                balance = BigDecimal.ZERO;
            }
        }
    };

    /**
     * Recomputes the split after a coupon change or a balance toggle. For example, with totalPrice
     * 30.00, coupon 5 and balance 10 checked, the discounted price is 25, balancePay is 10 and
     * payPrice is 15; unchecked, payPrice is 25.
     */
    private void computePrice() {
        // 优惠后票价
        BigDecimal youhuijiageFen = MoneyMath.subtract(totalPrice, coupon);
        // A coupon worth at least the total leaves nothing to pay, so both parts are zeroed
        // whatever the checkbox says.
        if (youhuijiageFen.compareTo(BigDecimal.ZERO) <= 0) {
            payPrice = BigDecimal.ZERO;
            balancePay = BigDecimal.ZERO;
        } else {
            if (!ckBalance.isChecked()) {
                balancePay = BigDecimal.ZERO;
                payPrice = youhuijiageFen;
            } else {
                // With balance 40 and a discounted price of 25, the balance covers everything:
                // balancePay is 25 and payPrice is 0.
                if (balance.compareTo(youhuijiageFen) >= 0) {
                    // 余额足额抵扣
                    balancePay = youhuijiageFen;
                    payPrice = BigDecimal.ZERO;
                } else {
                    balancePay = balance;
                    payPrice = youhuijiageFen.subtract(balance);
                }
            }
        }

        // Guards against a negative external amount reaching the button and the request.
        if (payPrice.compareTo(BigDecimal.ZERO) < 0) {
            payPrice = BigDecimal.ZERO;
        }
        // Rounds half-up to cents, so 14.995 becomes 15.00.
        payPrice = payPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
        pay.setText("支付￥" + payPrice);
        // Shows the balance left after this payment, for example 40 minus 25 gives 15.
        tv_balance.setText("余额￥" + balance.subtract(balancePay).abs());
        AppLog.log("PayActivity", "computePrice----------优惠券支付-------->￥" + coupon + "----------余额支付--------->￥" + balancePay + "----------微信支付--------->￥" + payPrice);
    }

    /**
     * Must run before initView, which reads days, ticketMoneyArray, seatNums and the string fields
     * set here.
     */
    private void initData() {
        Intent intent = getIntent();
        // Takes the route id from the "routesId" extra, or from "id" when that extra is absent.
        if (getIntent().getStringExtra("routesId") != null) {
            routesId = intent.getStringExtra("routesId");
        } else {
            routesId = intent.getStringExtra("id");
        }
        titleName = intent.getStringExtra("TitleName");
        startId = intent.getStringExtra("startId");
        startName = intent.getStringExtra("startName");
        startTime = intent.getStringExtra("startTime");
        endId = intent.getStringExtra("endId");
        endName = intent.getStringExtra("endName");
        endTime = intent.getStringExtra("endTime");
        planId = intent.getStringExtra("planId");
        orderSeats = intent.getStringExtra("orderSeats");
        ticketMoneys = intent.getStringExtra("ticketMoneys");
        seatNum = intent.getStringExtra("seatNum");
        chooseDay = intent.getStringExtra("chooseDay");
        buyTicketType = intent.getStringExtra("buyTicketType");
        discounts = intent.getStringExtra("discounts");//打折优惠卷
        couponCount = intent.getStringExtra("couponCount");//优惠卷数量
        couponName = intent.getStringExtra("couponName");//优惠卷名字
        couponPrice = intent.getStringExtra("couponPrice");//优惠卷价格
        couponType = intent.getStringExtra("couponType");//优惠卷类型
        couponRoute = intent.getStringExtra("couponRoute");
        couponDay = intent.getStringExtra("couponDay");//优惠卷天数
        zhekou = intent.getStringExtra("zhekou");//优惠卷折扣
        soonerOrLater = intent.getStringExtra("soonerOrLater");
        orderId = intent.getStringExtra("orderId");  //订单id
        expireTime = intent.getStringExtra("expireTime");  //过期时间
        bs = intent.getStringExtra("bs");
        tb = intent.getStringExtra("tb");


        // String.split drops trailing empty parts, so "a~b~" gives two days.
        days = chooseDay.split("~");
        ticketMoneyArray = ticketMoneys.split("~");
        String discount = getIntent().getStringExtra("discounts");
        // The per-ticket discount applies only when "discounts" is present, is not "1", and the
        // Intent has no "type" extra; ticketMoneys is then rebuilt from the discounted values.
        if (!TextUtils.isEmpty(discount) && !discount.equals("1") && getIntent().getStringExtra("type") == null){
            ticketMoneys = null;
            for (int p = 0; p < ticketMoneyArray.length; p++) {
                BigDecimal move = MoneyMath.multiply(ticketMoneyArray[p], discount);
                String ticketMoney = move + "";
                // This substring check and the one below assume the product's text contains a
                // decimal point. When there are more than four decimals and the fourth is "0", the
                // value is first cut to four places half-up, so "10.20000" becomes "10.2000".
                if (ticketMoney.substring(ticketMoney.indexOf("."),ticketMoney.length()).length()>5){
                    if (ticketMoney.substring(ticketMoney.indexOf(".")+4,ticketMoney.indexOf(".")+5).equals("0")){
                        move = new BigDecimal(ticketMoney).setScale(4,BigDecimal.ROUND_HALF_UP);
                        ticketMoney = move + "";
                    }
                }
                // The span from the dot to the second-to-last character counts the decimals. More
                // than two forces rounding up to cents, so "10.2000" becomes 10.20 and "8.505"
                // becomes 8.51.
                if (ticketMoney.substring(ticketMoney.indexOf("."),ticketMoney.length()-1).length()>2){
                    move = new BigDecimal(ticketMoney).setScale(2, RoundingMode.UP);
                }
                // Writes the rounded price back so the list and totalPrice use the discounted
                // values, and appends it to ticketMoneys with "~" between entries and none at the
                // end.
                ticketMoneyArray[p] = move+"";
                if (p == 0){
                    ticketMoneys = ticketMoneyArray[p];
                }else {
                    ticketMoneys = ticketMoneys +"~"+ticketMoneyArray[p];
                }
            }
        }
        // A single ticket is sent as a bare price, so "12~" becomes "12".
        if (ticketMoneyArray.length == 1) {
            ticketMoneys = ticketMoneyArray[0];
        }
        seatNums = seatNum.split("~");
        //获取班次列表
        BusApi.getInstance().getPlanLists(routesId, planCallback);
        BusApi.getInstance().getMoneyInfo(UserSession.getSession().user.getId() + "", "0", moneyCallback);
        // Without an "expireTime" extra, the remaining time is fetched from the order detail,
        // which needs orderId to be set and tb to be numeric. Otherwise expireTime is taken
        // directly as seconds.
        if (expireTime == null) {
            // For a "~"-joined orderId, only the part before the first "~" is used for the lookup.
            if (orderId.contains("~")) {
                BusApi.getInstance().getOrderDetail(orderId.substring(0, orderId.indexOf("~")), Integer.parseInt(tb), orderDetailCallback);
            } else {
                BusApi.getInstance().getOrderDetail(orderId, Integer.parseInt(tb), orderDetailCallback);
            }
        } else {
            countDownTimer = new OrderCountDownTimer(Integer.parseInt(expireTime) * 1000, 1000);
            countDownTimer.start();
        }


    }

    /**
     * Builds the order request from the Intent data and the current price split; the button stays
     * disabled until payCallback or a broadcast re-enables it.
     */
    private void requestPay(String userId) {
        // Records the external amount now so the success screen can show it even after later
        // changes.
        payAmount = payPrice + "";
        pay.setClickable(false);

        AppPayReq reqBean = new AppPayReq();
        // Drops the last character of chooseDay; planId, orderSeats and seatNum are trimmed the
        // same way below.
        reqBean.dates = chooseDay.substring(0, chooseDay.length() - 1);

        // substring(0, length) keeps the whole string, so ticketMoneys goes out as built in
        // initData.
        reqBean.ticketMoneys = ticketMoneys.substring(0, ticketMoneys.length());
        // Empty coupon count and coupon price are sent as "0" rather than blank.
        if (!couponCount.equals("")) {
            reqBean.couponCount = couponCount;
        } else {
            reqBean.couponCount = "0";
        }
        if (!couponPrice.equals("")) {
            reqBean.couponPrice = couponPrice;
        } else {
            reqBean.couponPrice = "0";
        }
        reqBean.couponName = couponName;
        reqBean.couponDay = couponDay;
        reqBean.couponRoute = couponRoute;
        reqBean.couponType = couponType;

        reqBean.orderId = orderId;
        reqBean.bs = bs;
        reqBean.planId = planId.substring(0, planId.length() - 1);
        reqBean.passengerId = userId;
        reqBean.orderSeats = orderSeats.substring(0, orderSeats.length() - 1);;

        reqBean.seatNum = seatNum.substring(0, seatNum.length() - 1);;

        reqBean.couponId = couponId;

        reqBean.coupon = coupon;
        // The server receives the three parts separately: coupon, surplus from balance, and total
        // for external payment.
        reqBean.surplus = balancePay.toString();
        //支付总金额

        reqBean.total = payPrice + "";

        // One plan per chosen day, so three days send "3".
        reqBean.planNum = days.length + "";

        reqBean.routesId = routesId;

        reqBean.name = titleName;

        reqBean.startId = startId;
        reqBean.startName = startName;
        reqBean.startTime = startTime;
        reqBean.endId = endId;
        reqBean.endName = endName;
        reqBean.endTime = endTime;

        reqBean.soonerOrLater = soonerOrLater;

        reqBean.buyTicketType = buyTicketType;
        // With no discount, isFavorable is "0" and the multiplier is "1"; otherwise the raw
        // discount text is sent.
        if (discounts.equals("")) {
            reqBean.isFavorable = "0";
            reqBean.discounts = "1";
        } else {
            reqBean.isFavorable = "1";
            reqBean.discounts = discounts;
        }
        BusApi.getInstance().payTicket(reqBean, payCallback);
    }

    /**
     * Depends on initData having filled days, ticketMoneyArray and seatNums.
     */
    private void initView() {
        tv_line_name.setText(titleName);
        tv_start_station.setText(startName);
        tv_end_station.setText(endName);
        tvTime.setText(String.format(getString(R.string.string_service_time), startTime, endTime));

        tv_total.setText("总计" + ": " + days.length + "张");
        // Sums the possibly discounted per-day prices, for example 12 + 12 + 10.20 = 34.20 after
        // scaling.
        for (int p = 0; p < ticketMoneyArray.length; p++) {
            totalPrice = MoneyMath.add(ticketMoneyArray[p], totalPrice);
        }
        totalPrice = totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
        tv_money.setText("¥" + decimalFormat.format(totalPrice));
        // The first-order offer applies only to one day with the "isFirstOrderr" flag and an
        // original price text of "1.0", "1" or "1~"; it relabels the button and hides the coupon
        // row, but payPrice still takes totalPrice.
        if (days.length == 1 && getIntent().getBooleanExtra("isFirstOrderr", false) &&
                (getIntent().getStringExtra("ticketMoneys").equals("1.0") ||
                        getIntent().getStringExtra("ticketMoneys").equals("1") ||
                        getIntent().getStringExtra("ticketMoneys").equals("1~"))) {
            pay.setText("支付￥1.00（新用户首单1元专享）");
            RelativeLayout rl_xuanzeyouhuijuan = (RelativeLayout) findViewById(R.id.rl_xuanzeyouhuijuan);
            rl_xuanzeyouhuijuan.setVisibility(View.GONE);
        } else {
            pay.setText("支付¥" + decimalFormat.format(totalPrice));
        }

        // Until computePrice runs, the whole total counts as the external amount, and balancePay
        // stays at zero.
        payPrice = totalPrice;

        // Labels the ticket by day count: under 5 days, 5 to 14 days, or 15 and more, so 7 days
        // falls in the middle band.
        if (days.length < 5) {
            tv_ticket_info.setText("日次");
        } else if (days.length < 15) {
            tv_ticket_info.setText("周次");
        } else {
            tv_ticket_info.setText("月次");
        }



        // "1" or empty means no discount, so the label is hidden. Otherwise the multiplier times
        // ten is formatted, so 0.8 yields 8 before the suffix.
        if (discounts.equals("1") || discounts.equals("")) {
            tv_zhekou.setVisibility(View.GONE);
        } else {
            String s = DecimalFormatter.formatPrice(Double.parseDouble(discounts) * 10);
            tv_zhekou.setText(s + "折优惠");
            tv_zhekou.setVisibility(View.VISIBLE);
        }

        // The free coupon label is shown only when couponCount is neither "0" nor empty.
        if (couponCount.equals("0") || couponCount.equals("")) {
            tv_youhuiquan.setVisibility(View.GONE);
        } else {
            tv_youhuiquan.setText("赠券" + couponCount + "张");
            tv_youhuiquan.setVisibility(View.VISIBLE);
        }


        // Defaults soonerOrLater to "1" so the coupon picker's equals calls do not meet null.
        if (soonerOrLater == null) {
            soonerOrLater = "1";
        }


        // The list gets 25dp per row and is capped at five rows, so 3 days give 75dp and 10 days
        // give 125dp with scrolling.
        LinearLayout.LayoutParams params;
        if (days.length < 5) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUnit.dip.toPixels(25) * (days.length));
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUnit.dip.toPixels(25) * (5));
        }
        mListView.setLayoutParams(params);
        PayTicketAdapter adapter = new PayTicketAdapter(this, days, ticketMoneyArray, seatNums);
        mListView.setAdapter(adapter);
    }

    private void initTitle() {
        mTitle.setTitleName("支付");
        mTitle.setLeftOnClickListener(new BackClickListener(this, "false"));
        mTitle.setLeftVisibility(View.VISIBLE);
        pay.setOnClickListener(this);

        // Shows the first notice's text and image in the banner, and hides the banner when no
        // notice comes back.
        BusApi.getInstance().getNotice(new ApiCallback<List<NoticeModle.DataEntity>>() {
            @Override
            public void success(List<NoticeModle.DataEntity> dataEntities) {
                super.success(dataEntities);
                if (dataEntities != null && dataEntities.size() > 0) {
                    pay_notice.setVisibility(View.VISIBLE);
                    marqueeText.setText(dataEntities.get(0).content);
                    ImageLoader loader = new ImageLoader();
                    loader.loadImage(dataEntities.get(0).imgUrl, pay_img);
                } else {
                    pay_notice.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String msg) {
                super.error(msg);
            }
        });
    }

    /**
     * Used when a cancel broadcast arrives: it opens the success screen and then closes this one.
     */
    public void goPaySuccessAndFinish() {
        Intent ji = new Intent(this, PaySuccessActivity.class);
        ji.putExtra("orderId", orderId);
        ji.putExtra("routesId", routesId);
        ji.putExtra("soonerOrLater", soonerOrLater);
        // When balance was used, the shown total is external plus balance, for example 15.00 + 10
        // giving "25.0" after doubleValue. payAmount itself is overwritten with that sum.
        if (MoneyMath.compare(balancePay, "0.00") == 1) {
            payAmount = MoneyMath.add(payAmount, balancePay).toString();
            ji.putExtra("all", new BigDecimal(payAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "");
        } else {
            ji.putExtra("all", new BigDecimal(payAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "");
        }
        startActivity(ji);
        // Closing here also skips onFinish's result code because the timer is cancelled in
        // onDestroy.
        finish();
    }

    /**
     * Same amount logic as goPaySuccessAndFinish, but this screen stays open.
     */
    public void goPaySuccess() {
        Intent ji = new Intent(this, PaySuccessActivity.class);
        ji.putExtra("orderId", orderId);
        ji.putExtra("routesId", routesId);
        ji.putExtra("soonerOrLater", soonerOrLater);
        if (MoneyMath.compare(balancePay, "0") == 1) {
            payAmount = MoneyMath.add(payAmount, balancePay).toString();
            ji.putExtra("all", new BigDecimal(payAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "");
        } else {
            ji.putExtra("all", new BigDecimal(payAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "");
        }
        startActivity(ji);
        // Re-enables paying because the activity stays on the back stack.
        pay.setClickable(true);
    }

    /**
     * Reacts to "action_pay_ok" by opening the success screen.
     */
    class PayOkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_pay_ok".equals(intent.getAction())) {
                pay.setClickable(true);
                PayActivity.this.goPaySuccess();
            }
        }
    }

    /**
     * Reacts to "action_pay_cancel" by also opening the success screen and closing this activity.
     */
    class PayCancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_pay_cancel".equals(intent.getAction())) {
                pay.setClickable(true);
                PayActivity.this.goPaySuccessAndFinish();
            }
        }
    }

    /**
     * Reacts to "action_pay_fail" only by letting the user press pay again.
     */
    class PayFailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("action_pay_fail".equals(intent.getAction())) {
                pay.setClickable(true);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 comes from the coupon picker started with request code 1. Its couponId and
        // coupon replace the previous choice, and the split is recomputed.
        if (resultCode == 1) {
            couponId = data.getStringExtra("couponId");
            coupon = data.getStringExtra("coupon");
            tv_shiyongyouhuijuan.setText("-￥" + coupon);
            computePrice();
        }
    }

    /**
     * Does the same countdown setup as orderDetailCallback from an OrderDetailsModel.
     */
    private ModelBase.OnResult orderDetailResultListener = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase mb) {
            if (null == mb) return;
            OrderDetailsModel bean = (OrderDetailsModel) mb;
            String s = TimeUtils.adjustTimestamp(bean.data.get(0).createTime, bean.data.get(0).now, bean.expire);
            countDownTimer = new OrderCountDownTimer(Integer.parseInt(s) * 1000, 1000);
            countDownTimer.start();
        }
    };
    /**
     * Handles the order response. Every early exit re-enables the pay button so the user can
     * retry.
     */
    private ApiCallback<WxPayResultModel> payCallback = new ApiCallback<WxPayResultModel>() {
        @Override
        public void success(WxPayResultModel model) {

            WxPayResultModel.ResultBean wx = model.getResult();
            // orderId is overwritten by the server value before the empty check, so a failed
            // response clears it.
            orderId = wx.getOrderId();
            if (TextUtils.isEmpty(orderId)) {
                pay.setClickable(true);
                ToastUtils.showShort("支付失败");
                return;
            }
            // Once an order exists, later requests from this screen send bs as "1".
            bs = "1";
            // Without an order number the method stops silently, leaving only the button
            // re-enabled.
            if (wx.getOrderNumber() == null){
                pay.setClickable(true);
                return;
            }
            orderNumber = wx.getOrderNumber();
            // A prepay id means external payment is still due. PayContants gets the scene and
            // order number before payWX.pay runs.
            if (wx.getPrepayid() != null) {
                PayWX payWX = (PayWX) PayFactory.onPayOrder("wx");
                PayContants.PAY_SCENE = PayContants.PAY_SCENE_BUS_PAY;
                PayContants.ORDER_ID = orderNumber;
                payWX.pay(wx, PayActivity.this, new PayViewI() {
                    @Override
                    public void paySuccess() {
                        // Only logs here; the success screen opens from PayOkReceiver when
                        // "action_pay_ok" arrives.
                        AppLog.log("TAG", "配置成功");
                    }

                    @Override
                    public void payError(String errorMesssage) {
                        pay.setClickable(true);
                        ToastUtils.showShort(errorMesssage);
                    }

                });
            } else {
                // No prepay id means nothing is left to pay externally, so the success screen
                // opens at once.
                PayActivity.this.goPaySuccess();
            }

        }

        @Override
        public void error(String msg) {
            // A failed request shows the server message and allows another attempt.
            pay.setClickable(true);
            ToastUtils.showShort(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_money:
                // Without a session, a login-expired dialog is shown and no request is sent.
                if (null == UserSession.getSession()) {
                    DialogManager.getLoginExpiredDialog(this);
                    return;
                }
                // Disabling first blocks double taps from posting two orders.
                pay.setClickable(false);
                requestPay(UserSession.getSession().user.getId() + "");
                break;
        }
    }

    /**
     * The pay receivers are registered before any request is made, and they stay registered until
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        instance = this;
        LocalBroadcastManager.getInstance(this).registerReceiver(payOkReceiver, new IntentFilter("action_pay_ok"));
        LocalBroadcastManager.getInstance(this).registerReceiver(payCancelReceiver, new IntentFilter("action_pay_cancel"));
        LocalBroadcastManager.getInstance(this).registerReceiver(payFailReceiver, new IntentFilter("action_pay_fail"));
        // Order matters: initView reads the fields that initData sets.
        initTitle();
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receivers and cancels the timer so neither touches views after the
        // activity is gone.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payOkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payCancelReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payFailReceiver);
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * Opens the coupon picker for this route; its result comes back through onActivityResult.
     */
    @OnClick(R.id.pay_tv_coupon)
    protected void rl_xuanzeyouhuijuan() {
        Intent myCoupon = new Intent(this, MyCouponActivity.class);
        myCoupon.putExtra("routesId", routesId);
        // Maps soonerOrLater "0" to "1" and any other value to "2" for the picker.
        if (soonerOrLater.equals("0")) {
            myCoupon.putExtra("soonerOrLater", "1");
        } else if (soonerOrLater.equals("1")) {
            myCoupon.putExtra("soonerOrLater", "2");
        } else {
            myCoupon.putExtra("soonerOrLater", "2");
        }
        myCoupon.putExtra("pay", "true");
        startActivityForResult(myCoupon, 1);
    }

    /**
     * Toggling the balance box reruns the whole split with the current coupon.
     */
    @OnCheckedChanged(R.id.pay_ck_balance)
    protected void onCheckedChanged() {
        computePrice();
    }

    /**
     * Counts down the order's remaining time once per second and closes the screen at zero.
     */
    class OrderCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时总时长，单位毫秒
         * @param countDownInterval 调用 onTick 的间隔，单位毫秒
         */
        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {


            // Without an order id, raw seconds are shown; otherwise minutes and seconds are shown.
            if (orderId == null) {
                daojishi.setText(Html.fromHtml(String.format(getString(R.string.string_count_down), String.valueOf(millisUntilFinished / 1000))));
            } else {
                long useTime = millisUntilFinished / 1000;

                // Hours are dropped and minutes get a leading zero, so 125 seconds shows as
                // "02:05".
                String m = "0" + useTime % 3600 / 60;
                String s = "" + useTime % 3600 % 60;

                if (s.length() == 1) {
                    s = "0" + s;
                }
                daojishi.setText(Html.fromHtml(String.format(getString(R.string.string_count_down), m + ":" + s)));
            }

        }

        /**
         * At zero, the activity closes in both cases, but result code -2 is set only when an order
         * id exists.
         */
        @Override
        public void onFinish() {
            AppLog.log("PayActivity", "onFinish: ");
            if (orderId != null) {
                AppLog.log("PayActivity", "onFinish: fail");
                setResult(-2);
            }
            finish();
        }
    }
}
