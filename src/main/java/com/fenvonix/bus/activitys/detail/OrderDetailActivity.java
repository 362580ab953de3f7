/*
 * Shows one bus-ticket order from the server and offers the actions that fit its state. onCreate
 * binds the views and reads the intent extras. Each onResume asks for the order detail again, and
 * orderDetailCallback fills the views, stores the records in orderDetails and branches on the
 * first record's state: a paid order requests share offers, and an unpaid one starts a countdown
 * that closes the screen when it runs out. The pay button either chains payInfoCallback then
 * isFirstOrderCallback, which share payIntent and the tilde-joined strings, to open PayActivity,
 * or it reopens seat selection. Thumbs-up and thumbs-down send a single driver rating after the
 * service end time; the title-bar actions check whether a refund is allowed and show a dialog.
 */
package com.fenvonix.bus.activitys.detail;

import app.api.BusApi;
import app.api.PayService;
import api.UserSession;
import app.util.AppUtils;
import app.util.DialogManager;
import app.util.AppLog;
import app.util.PromptDialogs;
import app.util.MenuRouter;
import app.util.TimeUtils;
import app.util.ToastUtils;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ChooseSeatActivity;
import com.fenvonix.bus.activitys.PayActivity;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.modles.AppIstoreturnModel;
import com.fenvonix.bus.modles.GetInfoByIdModel;
import com.fenvonix.bus.modles.IsFirstOrderModel;
import com.fenvonix.bus.modles.ListBean;
import com.fenvonix.bus.modles.OrderDetailsModel;
import com.fenvonix.bus.modles.Share0Modle;
import com.fenvonix.bus.modles.SharePartyButtonModle;
import com.fenvonix.bus.modles.UpdateDriverModel;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.views.ImageLoader;
import com.fenvonix.bus.views.titlebar.TitleBar;

import listener.BackClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import callback.ApiCallback;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.tv_seat_num)
    TextView mSeatNum;
    @BindView(R.id.tv_bus_num)
    TextView mBusNum;
    /**
     * 支付金额
     */
    @BindView(R.id.tv_real_pay)
    TextView mRealPay;
    /**
     * 优惠
     */
    @BindView(R.id.tv_preferential_status)
    TextView mPreferentialStatus;
    /**
     * 票的状态
     */
    @BindView(R.id.tv_order_state)
    TextView mOrderState;
    /**
     * 订单时间
     */
    @BindView(R.id.tv_bus_time)
    TextView mBusTime;
    /**
     * 票ID
     */
    @BindView(R.id.ll_order_number)
    TextView mOrderNumber;
    /**
     * 线路名称
     */
    @BindView(R.id.tv_line)
    TextView mLine;
    /**
     * 起始站点
     */
    @BindView(R.id.tv_start)
    TextView mStart;
    /**
     * 到达站点
     */
    @BindView(R.id.tv_end)
    TextView mEnd;
    @BindView(R.id.tv_date)
    TextView mDate;
    @BindView(R.id.tv_time)
    TextView mTime;
    @BindView(R.id.tv_driver_distance)
    TextView mDriverDistance;
    @BindView(R.id.tv_journey_takes)
    TextView mJourneyTakes;
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.car_num)
    TextView car_num;
    @BindView(R.id.support)
    ImageView mSupport;
    @BindView(R.id.support_number)
    TextView mSupportNumber;
    @BindView(R.id.un_support)
    ImageView mUnSupport;
    @BindView(R.id.un_support_number)
    TextView mUnSupportNumber;

    /**
     * Besides the title, this bar holds the right-hand TuiPiao actions. orderDetailCallback shows
     * them only for a paid order whose service end time has not yet passed.
     */
    @BindView(R.id.order_detail_title)
    TitleBar mTitle;
    /**
     * onCreate sizes this to a fifth of the screen width and a ninth of its height. It is shown
     * for share type 3 or when the party-button list is not empty.
     */
    @BindView(R.id.get_ticket)
    ImageView get_ticket_share;
    /**
     * Holds both share entries. shareResultListener hides it when the share type is neither 3 nor
     * 4.
     */
    @BindView(R.id.red)
    RelativeLayout red;
    @BindView(R.id.share_red_bug)
    SimpleDraweeView share_img;
    /**
     * Countdown text. It is visible only for unpaid orders, and OrderCountDownTimer rewrites it
     * every second.
     */
    @BindView(R.id.daojishi)
    TextView daojishi;

    private int screenWidth;
    private int screenHeight;
    /**
     * support sets this to "0" and un_support sets it to "1" just before each sends its rating
     * request.
     */
    private String evaluateType = "0";
    /**
     * Comes from the "id" extra and identifies the order in every detail refetch and refund check.
     */
    private String orderId;
    /**
     * Comes from the "tb" extra. It must be a numeric string, because every getOrderDetail call
     * runs Integer.parseInt on it.
     */
    private String tbCode;
    /**
     * Created only for unpaid orders. onPause and onDestroy cancel it, so it never ticks while the
     * screen is hidden.
     */
    private OrderCountDownTimer countDownTimer;
    private String buttonType;
    private String createTime;
    /**
     * These route and station values come from the intent, except routeName, which is copied from
     * the detail response. The else branch of onClick passes them to ChooseSeatActivity.
     */
    private String routesId;
    private String routeName;
    private String startStationId, endStationId, startName, endName;
    private String upStationTime, downStationTime;
    /**
     * For a type-4 share, shareResultListener fills these share fields, and the red-packet click
     * handler passes them to shareRedBag.
     */
    private String dividedCount;
    private String shareTitle;
    private String orderNo;
    private String couponId;
    private String shareUrl;
    private String shareContent;
    private String money;
    private String shareMoney;
    private String timeout;
    /**
     * Built in onCreate before loadIntentData runs, because loadIntentData uses it to set the
     * share_img controller.
     */
    private PipelineDraweeControllerBuilder controllerBuilder;
    private String resPrefix;
    /**
     * Holds the type, 3 or 4, of the latest share response. The type-3 button's click handler
     * opens Get_TicketActivity only while this is still 3.
     */
    private int shareType;
    private String ticketShareUrl;
    private String ticketTitle;
    private String ticketContent;

    /**
     * Null until the first detail response arrives. Only element 0 is ever read, so each handler
     * either checks size or catches the exception.
     */
    private List<OrderDetailsModel.OrderDetailModel> orderDetails;

    /**
     * The order of steps matters here. Fresco must be initialised before the layout with its
     * SimpleDraweeView is inflated, ButterKnife must bind before any view is used, and
     * controllerBuilder must exist before loadIntentData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);

        WindowManager wm = this.getWindowManager();

        // These are the pixel sizes of the default display, used only for sizing get_ticket_share.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        resPrefix = "res://" + getPackageName() + "/";
        controllerBuilder = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);

        // For example, a 1080×1920 screen gives a width of 1080/5 = 216 and a height of 1920/9 =
        // 213, since integer division drops the remainder.
        ViewGroup.LayoutParams layoutParams1 = get_ticket_share.getLayoutParams();
        layoutParams1.height=screenHeight/9;
        layoutParams1.width=screenWidth/5;
        get_ticket_share.setLayoutParams(layoutParams1);


        loadIntentData();
        // Both re-booking paths pass this on, to ChooseSeatActivity and to PayActivity.
        soonerOrLater = getIntent().getStringExtra("soonerOrLater");

        initTitleBar();
    }

    /**
     * Any extra that is absent leaves its field null. Only tbCode is parsed, and that happens
     * later in onResume.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");
        tbCode = intent.getStringExtra("tb");
        startStationId = intent.getStringExtra("startId");
        endStationId = intent.getStringExtra("endId");
        buttonType = intent.getStringExtra("buttonType");
        createTime = intent.getStringExtra("create_time");
        routesId = intent.getStringExtra("routesId");
        startName = intent.getStringExtra("startName");
        endName = intent.getStringExtra("endName");
        upStationTime = intent.getStringExtra("up_station_Time");
        downStationTime = intent.getStringExtra("down_station_Time");


        // 资源ID拼接成 res:// 地址
        share_img.setController(controllerBuilder.setUri(Uri.parse(resPrefix + "2131231039")).build());

        // Registering the listener here, not through @OnClick, sends pay taps to onClick(View) and
        // its switch.
        btn_pay.setOnClickListener(this);

    }

    /**
     * The refund actions are not set here. orderDetailCallback shows or hides them for each order
     * state.
     */
    private void initTitleBar() {
        mTitle.setTitleName("订单详情");


        mTitle.setLeftOnClickListener(new BackClickListener(this, "false"));
        mTitle.setLeftVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // A tap before the first detail response arrives does nothing, because
                // orderDetails is still null.
                if (orderDetails != null && orderDetails.size() > 0) {
                    // The button stays unclickable until isFirstOrderCallback starts PayActivity,
                    // so repeated taps cannot send several payment requests. A failed or empty
                    // response re-enables it.
                    btn_pay.setClickable(false);
                    AppLog.log("OrderDetailActivity","onClick: " + orderDetails.get(0).state);
                    // State "2" (unpaid) fetches the payment info and re-enables the button once
                    // the pay screen is opened or the request fails. Every other state re-books
                    // through seat selection and re-enables the button at once.
                    if ("2".equals(orderDetails.get(0).state)) {
                        BusApi.getInstance().getInfoById(orderDetails.get(0).id, payInfoCallback);
                    } else {
                        // routeName must already have been filled by orderDetailCallback. The
                        // other stations and times come from the launching intent.
                        ChooseSeatActivity.start(this,routesId, routeName,
                                startStationId, startName, upStationTime,
                                endStationId, endName, downStationTime,
                                soonerOrLater);
                        btn_pay.setClickable(true);
                    }
                }
                break;


        }
    }




    /**
     * Renders the first order record. onResume calls it, and so do a successful rating and a
     * completed refund, so the view always repaints from server data. tripTimedata must not be
     * empty, because the journey time is taken from its last element.
     */
    private ApiCallback orderDetailCallback = new ApiCallback<OrderDetailsModel>() {
        @Override
        public void success(OrderDetailsModel detailsModel) {
            super.success(detailsModel);
            orderDetails = detailsModel.data;
            if (orderDetails != null && orderDetails.size() != 0) {
                mOrderNumber.setText(orderDetails.get(0).orderNumber);
                mLine.setText(orderDetails.get(0).routeName);
                routeName=orderDetails.get(0).routeName;
                mStart.setText(orderDetails.get(0).up_station_name);
                mEnd.setText(orderDetails.get(0).down_station_name);
                // up_station_time is split by position, not by parsing. For a "yyyy-MM-dd HH:mm"
                // value, characters 0 to 9 are the date and everything from index 11 on is the
                // time, skipping the separator at index 10. A value shorter than 11 characters
                // throws.
                if (!TextUtils.isEmpty(orderDetails.get(0).up_station_time)) {
                    String date = orderDetails.get(0).up_station_time.substring(0, 10);
                    String time = orderDetails.get(0).up_station_time.substring(11, orderDetails.get(0).up_station_time.length());
                    mDate.setText(date);
                    mTime.setText(time);
                }
                mSeatNum.setText(orderDetails.get(0).seatNum + "号");
                mBusNum.setText(orderDetails.get(0).bus_number);
                mRealPay.setText(orderDetails.get(0).sfMoney + "元");
                mPreferentialStatus.setText(orderDetails.get(0).ticketCoupons + "元");
                mDriverDistance.setText(orderDetails.get(0).distance + "公里");
                mJourneyTakes.setText("约" + detailsModel.tripTimedata.get(detailsModel.tripTimedata.size() - 1).tripTime + "分钟");
                mBusTime.setText(orderDetails.get(0).createTime);
                createTime = orderDetails.get(0).createTime;
                mName.setText(orderDetails.get(0).driverName);
                car_num.setText(orderDetails.get(0).bus_order_number);
                mSupportNumber.setText(orderDetails.get(0).goodNo);
                mUnSupportNumber.setText(orderDetails.get(0).badNo);
                // A null state returns after the text fields are set. The status text, button
                // label, countdown visibility and rating icons then keep their previous values.
                if (orderDetails.get(0).state == null) {
                    return;
                }
                /**
                 * 0:已支付/交易完成  1:已退款  2:未支付  4:已失效
                 */
                if (orderDetails.get(0).state.equals("0")) {
                    // Both helpers return numeric strings that are compared as longs. Once now is
                    // past serviceEndDate, the paid order is shown as completed and the refund
                    // action is hidden.
                    String endTime = TimeUtils.parseDateMinuteToSeconds(orderDetails.get(0).serviceEndDate);
                    String time = TimeUtils.parseDateTimeToSeconds(orderDetails.get(0).now);
                    if (Long.parseLong(time) > Long.parseLong(endTime)) {
                        mOrderState.setText("交易完成");
                        mTitle.setTuiPiaoRightVisibility(View.GONE);
                    } else {
                        mOrderState.setText("已支付");
                        mTitle.setTuiPiaoRightVisibility(View.VISIBLE);
                        mTitle.setTuiPiaoRightOnClickListener(new RefundApplyClickListener());
                        mTitle.setTuiPiaoDetailRightOnClickListener(new RefundDetailClickListener());
                    }
                    daojishi.setVisibility(View.GONE);
                    btn_pay.setText("继续乘车");
                    // The two share requests run independently. Both of their listeners set the
                    // visibility of red, share_img and get_ticket_share, so the response that
                    // arrives last decides what is shown.
                    String userId = UserSession.getInstance().user.getId() + "";
                    PayService.getInstance().getShareInfo(orderDetails.get(0).id, userId, shareResultListener, OrderDetailActivity.this);
                    PayService.getInstance().getSharePartyButtons(orderDetails.get(0).id, userId, sharePartyListener, OrderDetailActivity.this);
                } else if (orderDetails.get(0).state.equals("2")) {

                    mOrderState.setText("未支付");
                    daojishi.setVisibility(View.VISIBLE);
                    btn_pay.setText("立即支付");
                    // The result is taken as whole seconds. For example, "300" becomes 300 × 1000
                    // = 300000 ms, a five-minute countdown that ticks once a second. A non-integer
                    // result throws NumberFormatException.
                    String expire = TimeUtils.adjustTimestamp(orderDetails.get(0).createTime, orderDetails.get(0).now, detailsModel.expire);
                    countDownTimer = new OrderCountDownTimer(Integer.parseInt(expire) * 1000, 1000);
                    countDownTimer.start();
                    mTitle.setTuiPiaoRightVisibility(View.GONE);
                } else if (orderDetails.get(0).state.equals("4")) {
                    mOrderState.setText("已失效");
                    daojishi.setVisibility(View.GONE);
                    btn_pay.setText("继续乘车");
                    mTitle.setTuiPiaoRightVisibility(View.GONE);
                } else if (orderDetails.get(0).state.equals("1")) {
                    mOrderState.setText("已退款");
                    daojishi.setVisibility(View.GONE);
                    btn_pay.setText("继续乘车");
                    mTitle.setTuiPiaoRightVisibility(View.GONE);
                }

                // An evaluation of "0" highlights thumbs-up and "1" highlights thumbs-down, while
                // null greys both out. Any other non-null value leaves the icons as they were.
                if (orderDetails.get(0).evaluation != null) {
                    if (orderDetails.get(0).evaluation.equals("0")) {
                        mSupport.setImageResource(R.mipmap.icon_dianzan_top2);
                        mSupportNumber.setTextColor(Color.parseColor("#9dca3e"));
                    } else if (orderDetails.get(0).evaluation.equals("1")) {
                        mUnSupport.setImageResource(R.mipmap.icon_dianzan_down2);
                        mUnSupportNumber.setTextColor(Color.parseColor("#f42e2e"));
                    }
                } else {
                    mSupport.setImageResource(R.mipmap.icon_dianzan_top1);
                    mUnSupport.setImageResource(R.mipmap.icon_dianzan_down1);
                    mUnSupportNumber.setTextColor(Color.parseColor("#999999"));
                    mSupportNumber.setTextColor(Color.parseColor("#999999"));
                }
            }
        }

        @Override
        public void error(String s) {
            super.error(s);
        }
    };

    /**
     * Turns the remaining time into minutes and seconds in daojishi, and closes the screen when
     * the time runs out.
     */
    class OrderCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Worked example: 125000 ms becomes 125 s, so min = 125 % 3600 / 60 = 2 and sec = 5,
            // which pads to "05". The text reads "订单02:05后失效". The % 3600 drops whole hours.
            millisUntilFinished = millisUntilFinished / 1000;
            long min = 0;
            long sec = 0;
            min = millisUntilFinished % 3600 / 60;
            sec = millisUntilFinished % 3600 % 60;
            String s1 = "" + sec;
            if (s1.length() == 1) {
                s1 = "0" + s1;
            }
            daojishi.setText("订单" + "0" + min + ":" + s1 + "后失效");
        }

        @Override
        public void onFinish() {
            // Closing here means an expired unpaid order cannot be paid from this screen. The next
            // list view fetches its new state.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Cancelling on pause and recreating in orderDetailCallback after onResume restarts the
     * countdown from the server's own times, not from the time left before the pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Refetching on every resume picks up state changes made on the pay, seat or refund screens.
     * The first call also happens here, not in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BusApi.getInstance().getOrderDetail(orderId, Integer.parseInt(tbCode), orderDetailCallback);
    }

    /**
     * A rating is sent only when the order is paid, now is past serviceEndDate, and no evaluation
     * exists yet. The new count is goodNo + 1, so "12" sends "13". An exception is caught and
     * ignored, for example when orderDetails is still null or goodNo is not numeric, so the tap
     * does nothing.
     */
    @OnClick(R.id.support)
    protected void support() {
        try {
            if (orderDetails.get(0).state.equals("0")) {
                String endTime = TimeUtils.parseDateMinuteToSeconds(orderDetails.get(0).serviceEndDate);
                String time = TimeUtils.parseDateTimeToSeconds(orderDetails.get(0).now);
                if (Long.parseLong(time) > Long.parseLong(endTime)) {
                    if (orderDetails.get(0).evaluation == null) {
                        evaluateType = "0";
                        String driverId = orderDetails.get(0).driverId;
                        // This local variable hides the tbCode field, so the request sends the
                        // record's own tb value, not the intent extra.
                        String tbCode = orderDetails.get(0).tb;
                        String id = orderDetails.get(0).id;
                        BusApi.getInstance().updateDriver(driverId, "" + (Integer.parseInt(orderDetails.get(0).goodNo) + 1), "", "0", tbCode, id, evaluateCallback);
                    } else {
                        ToastUtils.showShort("您已评价过了");
                    }
                } else {
                    ToastUtils.showShort("乘车完成后才能评价哦！");
                }
            } else {
                ToastUtils.showShort("乘车完成后才能评价哦！");
            }
        } catch (Exception e) {

        }
    }

    /**
     * A null type counts as success. The refetch then repaints the counts and highlights the
     * chosen icon.
     */
    private ApiCallback evaluateCallback = new ApiCallback<UpdateDriverModel>() {
        @Override
        public void success(UpdateDriverModel driverModel) {
            super.success(driverModel);
            if (driverModel.type == null) {
                ToastUtils.showShort("评价成功...");
                BusApi.getInstance().getOrderDetail(orderId, Integer.parseInt(tbCode), orderDetailCallback);
            }
        }
    };

    /**
     * Mirrors support, but sends badNo + 1 in the thumbs-down slot with type "1". For example,
     * badNo "3" sends "4".
     */
    @OnClick(R.id.un_support)
    protected void un_support() {
        try {
            if (orderDetails.get(0).state.equals("0")) {
                String endTime = TimeUtils.parseDateMinuteToSeconds(orderDetails.get(0).serviceEndDate);
                String time = TimeUtils.parseDateTimeToSeconds(orderDetails.get(0).now);
                if (Long.parseLong(time) > Long.parseLong(endTime)) {
                    if (orderDetails.get(0).evaluation == null) {
                        evaluateType = "1";
                        String driverId = orderDetails.get(0).driverId;
                        String tbCode = orderDetails.get(0).tb;
                        String id = orderDetails.get(0).id;
                        BusApi.getInstance().updateDriver(driverId, "", "" + (Integer.parseInt(orderDetails.get(0).badNo) + 1), "1", tbCode, id, evaluateCallback);
                    } else {
                        ToastUtils.showShort("您已评价过了");
                    }
                } else {
                    ToastUtils.showShort("乘车完成后才能评价哦！");
                }
            } else {
                ToastUtils.showShort("乘车完成后才能评价哦！");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens menu destination 6 through MenuRouter, with no checks.
     */
    private class RefundDetailClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MenuRouter.startMenuActivity(OrderDetailActivity.this, 6);
        }
    }

    /**
     * isDoubleClick drops taps that come too close together. The check sends the first record's
     * order number and ticket type, so orderDetails must already be loaded.
     */
    private class RefundApplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!AppUtils.isDoubleClick()) {
                BusApi.getInstance().isToReturn(orderId, "" + UserSession.getInstance().user.getId(), orderDetails.get(0).orderNumber, orderDetails.get(0).buy_ticket_type, evaluateResultCallback);
            }
        }
    }

    /**
     * This handles the refund-eligibility answer for RefundApplyClickListener. A null obj only
     * shows the server message; otherwise the refund dialog opens with the current orderDetails.
     * An error opens menu destination 10.
     */
    private ApiCallback evaluateResultCallback = new ApiCallback<AppIstoreturnModel>() {
        @Override
        public void success(AppIstoreturnModel istoreModel) {
            super.success(istoreModel);
            if (istoreModel.obj == null) {
                ToastUtils.showShort(istoreModel.msg);
            } else {
                DialogManager.showRefundDialog(OrderDetailActivity.this, istoreModel, orderDetails);
            }
        }

        @Override
        public void error(String s) {
            super.error(s);
            MenuRouter.startMenuActivity(OrderDetailActivity.this, 10);
        }
    };

    /**
     * completed() refetches the order so the refunded state appears, dismisses the dialog held by
     * DialogManager and shows the refund result prompt. error() does nothing on its own.
     */
    public ApiCallback refundCallback = new ApiCallback() {
        @Override
        public void error(String s) {

        }

        @Override
        public void completed() {
            super.completed();
            BusApi.getInstance().getOrderDetail(orderId, Integer.parseInt(tbCode), orderDetailCallback);
            DialogManager.getRefundDialog().dismiss();
            PromptDialogs.showOrderResultDialog(OrderDetailActivity.this, "退款");
        }
    };

    /**
     * Holds the same success rule as evaluateCallback, written for the ModelBase.OnResult
     * interface: a null type means success and triggers a refetch.
     */
    private ModelBase.OnResult evaluateResultListener = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase result) {
            UpdateDriverModel driverModel = (UpdateDriverModel) result;
            if (driverModel.type == null) {
                ToastUtils.showShort("评价成功...");
                BusApi.getInstance().getOrderDetail(orderId, Integer.parseInt(tbCode), orderDetailCallback);
            }
        }
    };
    /**
     * Passed to shareRedBag so that its result is ignored.
     */
    private ModelBase.OnResult emptyResultListener = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase result) {
        }
    };
    /**
     * Receives raw JSON. The TypeToken keeps the LinkedList<SharePartyButtonModle> element type
     * that erasure would otherwise lose for Gson. A null, empty or unparsable-to-null result
     * leaves the share views unchanged; otherwise the first entry's image, title and URL drive the
     * button.
     */
    private ListBean.OnResult sharePartyListener = new ListBean.OnResult() {
        @Override
        public void OnListener(String result) {
            if (result==null){return;}
            Type type = new TypeToken<LinkedList<SharePartyButtonModle>>() {}.getType();
            Gson gson = new Gson();
            LinkedList<SharePartyButtonModle> list = gson.fromJson(result,type);
            if (list != null && list.size() > 0) {
                red.setVisibility(View.VISIBLE);
                share_img.setVisibility(View.GONE);
                get_ticket_share.setVisibility(View.VISIBLE);

                ticketTitle=list.get(0).title;
                ticketShareUrl=list.get(0).reqUrl;

                String  url = list.get(0).buttonImgUrl;
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.loadImage(url,get_ticket_share);


                // Uses the extra key "new_shareUrl", while the type-3 path sends "shareUrl", so
                // Get_TicketActivity receives the URL under different keys.
                get_ticket_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(OrderDetailActivity.this,Get_TicketActivity.class);
                            intent.putExtra("new_shareUrl",ticketShareUrl);
                            intent.putExtra("title",ticketTitle);
                            startActivity(intent);
                        }
                    });
            }
        }
    };

    /**
     * Type 4 shows the red-packet image and stores its fields, type 3 shows the ticket-share
     * button, and any other type hides the whole red container.
     */
    private ModelBase.OnResult shareResultListener = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase result) {
            if (result == null) {
                return;
            }
            final Share0Modle share0Modle = (Share0Modle) result;
            if (share0Modle.type == 4) {

                    shareType = 4;

                    red.setVisibility(View.VISIBLE);
                    share_img.setVisibility(View.VISIBLE);
                    get_ticket_share.setVisibility(View.GONE);

                    money = share0Modle.money;
                    orderNo = share0Modle.orderID;
                    dividedCount = share0Modle.dividedCount;
                    timeout = share0Modle.timeout;
                    shareUrl = share0Modle.shareUrl;
                    shareMoney = "" + share0Modle.shareMoney;
                    shareTitle = share0Modle.title;
                    shareContent = share0Modle.content;
                    couponId = share0Modle.couponID;

                    share_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // money must be an integer string. The red packet is sent only when it
                            // is zero or less, so a positive amount makes the tap do nothing.
                            if (Integer.parseInt(money) <= 0) {
                                PayService.getInstance().shareRedBag(orderNo, shareUrl, dividedCount, shareMoney, money, couponId, UserSession.getInstance().user.getId() + "", timeout, emptyResultListener,OrderDetailActivity.this);
                            }

                        }
                    });
                } else if (share0Modle.type == 3) {
                    shareType = 3;
                    red.setVisibility(View.VISIBLE);
                    share_img.setVisibility(View.GONE);
                    get_ticket_share.setImageResource(R.mipmap.get_ticket_share);
                    get_ticket_share.setVisibility(View.VISIBLE);

                    ticketTitle = share0Modle.title;
                    ticketContent = share0Modle.content;
                    ticketShareUrl = share0Modle.shareUrl;
                    get_ticket_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This check stops a click from opening the ticket screen once a later
                            // type-4 response has changed shareType.
                            if (shareType == 3) {
                                Intent getTicketIntent = new Intent(OrderDetailActivity.this, Get_TicketActivity.class);
                                getTicketIntent.putExtra("shareUrl", ticketShareUrl);
                                getTicketIntent.putExtra("title", ticketTitle);
                                getTicketIntent.putExtra("content", ticketContent);
                                startActivity(getTicketIntent);
                            }
                        }
                    });
                } else {
                    red.setVisibility(View.GONE);
                }
            }

    };
    private ModelBase.OnResult orderDetailListener = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase result) {
            if (result == null) {
                return;
            }
            final OrderDetailsModel detailsModel = (OrderDetailsModel) result;

        }
    };

    /**
     * Handles the refund-eligibility result in ModelBase.OnResult form. A null result is ignored,
     * success follows the same obj rule as evaluateResultCallback, and failure opens menu
     * destination 10.
     */
    private ModelBase.OnResult refundResultListener = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase result) {
            AppIstoreturnModel istoreModel = (AppIstoreturnModel) result;
            if (istoreModel == null) {
                return;
            }
            if (istoreModel.success) {
                if (istoreModel.obj == null) {
                    ToastUtils.showShort(istoreModel.msg);
                } else {
                    DialogManager.showRefundDialog(OrderDetailActivity.this, istoreModel, orderDetails);
                }
            } else {
                MenuRouter.startMenuActivity(OrderDetailActivity.this, 10);
            }

        }
    };

    /**
     * Built by payInfoCallback and completed and started by isFirstOrderCallback. The second
     * callback dereferences it, so it can only run after the first has built the intent.
     */
    private Intent payIntent;

    /**
     * Builds the same PayActivity intent as payInfoCallback and ends by calling isFirstOrder with
     * isFirstOrderCallback.
     */
    private ModelBase.OnResult payInfoListener = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase result) {
            if (result == null) {
                return;
            }
            final GetInfoByIdModel infoById = (GetInfoByIdModel) result;
            if (infoById.myData != null && orderDetails != null && orderDetails.size() > 0) {
                payIntent = new Intent(OrderDetailActivity.this, PayActivity.class);
                payIntent.putExtra("routesId", infoById.myData.routes_id);
                payIntent.putExtra("TitleName", infoById.myData.routesName);
                payIntent.putExtra("startId", infoById.myData.up_station_id);
                payIntent.putExtra("startName", infoById.myData.up_station_name);
                payIntent.putExtra("startTime", infoById.myData.up_station_time);
                payIntent.putExtra("endId", infoById.myData.down_station_id);
                payIntent.putExtra("endName", infoById.myData.down_station_name);
                payIntent.putExtra("endTime", infoById.myData.down_station_time);
                payIntent.putExtra("couponType", infoById.myData.couponType);
                payIntent.putExtra("couponRoute", infoById.myData.couponRoute);
                payIntent.putExtra("couponDay", infoById.myData.couponDay);
                payIntent.putExtra("zhekou", "1");
                payIntent.putExtra("type", "2");
                payIntent.putExtra("buyTicketType", infoById.myData.buy_ticket_type);
                payIntent.putExtra("discounts", infoById.myData.discounts);
                payIntent.putExtra("couponCount", infoById.myData.couponCount);
                payIntent.putExtra("couponName", infoById.myData.couponName);
                payIntent.putExtra("couponPrice", infoById.myData.couponPrice);
                payIntent.putExtra("id", orderDetails.get(0).id);
                payIntent.putExtra("tb", orderDetails.get(0).tb);
                payIntent.putExtra("soonerOrLater", soonerOrLater);

                // Clearing these first keeps a repeated pay-info response from adding to the
                // previous strings.
                planIds = "";
                orderSeats = "";
                ticketMoneys = "";
                seatNums = "";
                chooseDays = "";
                orderIds = "";
                // Each value is prepended with a trailing "~", which reverses the list order. For
                // example, pid [A, B] gives "B~A~". pid must not be empty and the other lists must
                // be at least as long; otherwise an index fails here or orderIds.substring(0, -1)
                // throws below.
                for (int i = 0; i < infoById.myData.pid.size(); i++) {
                    planIds = infoById.myData.pid.get(i) + "~" + planIds;
                    orderSeats = infoById.myData.oSeats.get(i) + "~" + orderSeats;
                    ticketMoneys = infoById.myData.dPrice.get(i) + "~" + ticketMoneys;
                    seatNums = infoById.myData.sNums.get(i) + "~" + seatNums;
                    chooseDays = infoById.myData.dates.get(i) + "~" + chooseDays;
                    orderIds = infoById.myData.orderIds.get(i) + "~" + orderIds;
                }
                // Only orderIds has its trailing "~" cut off, so "B~A~" is sent as "B~A".
                BusApi.getInstance().isFirstOrder(UserSession.getInstance().user.getId() + "", orderIds.substring(0, orderIds.length() - 1), infoById.myData.routes_id, isFirstOrderCallback);
            }
        }
    };
    /**
     * Handles the first-order result in ModelBase.OnResult form. When success is true it adds the
     * same extras as isFirstOrderCallback and opens the pay screen; otherwise it does nothing.
     */
    private ModelBase.OnResult firstOrderListener = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase result) {
            if (result == null) {
                return;
            }
            IsFirstOrderModel firstOrderModel = (IsFirstOrderModel) result;
            if (firstOrderModel.success) {
                firstOrder = firstOrderModel.isFirstOrder;
                payIntent.putExtra("planId", planIds);
                payIntent.putExtra("orderSeats", orderSeats);
                payIntent.putExtra("ticketMoneys", ticketMoneys);
                payIntent.putExtra("seatNum", seatNums);
                payIntent.putExtra("chooseDay", chooseDays);
                payIntent.putExtra("orderId", orderIds.substring(0, orderIds.length() - 1));
                payIntent.putExtra("bs", "1");
                payIntent.putExtra("isFirstOrderr", firstOrder);
                startActivity(payIntent);
                btn_pay.setClickable(true);
            }

        }
    };
    /**
     * soonerOrLater is read in onCreate, and the remaining fields are shared state between the two
     * pay callbacks: they are written by the pay-info step and read by the first-order step.
     */
    private String soonerOrLater;
    private boolean firstOrder;
    private String planIds = "";
    private String orderSeats = "";
    private String ticketMoneys = "";
    private String seatNums = "";
    private String chooseDays = "";
    private String orderIds = "";

    /**
     * When myData and orderDetails are present, this builds payIntent from the server's pay info
     * plus the record's id and tb, rebuilds the tilde strings, and then asks whether this is the
     * user's first order.
     */
    private ApiCallback payInfoCallback = new ApiCallback<GetInfoByIdModel>() {
        @Override
        public void success(GetInfoByIdModel infoByIdModel) {
            super.success(infoByIdModel);
            if (infoByIdModel.myData != null && orderDetails != null && orderDetails.size() > 0) {
                payIntent = new Intent(OrderDetailActivity.this, PayActivity.class);
                payIntent.putExtra("routesId", infoByIdModel.myData.routes_id);
                payIntent.putExtra("TitleName", infoByIdModel.myData.routesName);
                payIntent.putExtra("startId", infoByIdModel.myData.up_station_id);
                payIntent.putExtra("startName", infoByIdModel.myData.up_station_name);
                payIntent.putExtra("startTime", infoByIdModel.myData.up_station_time);
                payIntent.putExtra("endId", infoByIdModel.myData.down_station_id);
                payIntent.putExtra("endName", infoByIdModel.myData.down_station_name);
                payIntent.putExtra("endTime", infoByIdModel.myData.down_station_time);
                payIntent.putExtra("couponType", infoByIdModel.myData.couponType);
                payIntent.putExtra("couponRoute", infoByIdModel.myData.couponRoute);
                payIntent.putExtra("couponDay", infoByIdModel.myData.couponDay);
                payIntent.putExtra("zhekou", "1");
                payIntent.putExtra("type", "2");
                payIntent.putExtra("buyTicketType", infoByIdModel.myData.buy_ticket_type);
                payIntent.putExtra("discounts", infoByIdModel.myData.discounts);
                payIntent.putExtra("couponCount", infoByIdModel.myData.couponCount);
                payIntent.putExtra("couponName", infoByIdModel.myData.couponName);
                payIntent.putExtra("couponPrice", infoByIdModel.myData.couponPrice);
                payIntent.putExtra("id", orderDetails.get(0).id);
                payIntent.putExtra("tb", orderDetails.get(0).tb);

                payIntent.putExtra("soonerOrLater", soonerOrLater);

                planIds = "";
                orderSeats = "";
                ticketMoneys = "";
                seatNums = "";
                chooseDays = "";
                orderIds = "";
                // This has the same reversed, "~"-terminated build as in payInfoListener, so the
                // lists must line up in length with pid.
                for (int i = 0; i < infoByIdModel.myData.pid.size(); i++) {
                    planIds = infoByIdModel.myData.pid.get(i) + "~" + planIds;
                    orderSeats = infoByIdModel.myData.oSeats.get(i) + "~" + orderSeats;
                    ticketMoneys = infoByIdModel.myData.dPrice.get(i) + "~" + ticketMoneys;
                    seatNums = infoByIdModel.myData.sNums.get(i) + "~" + seatNums;
                    chooseDays = infoByIdModel.myData.dates.get(i) + "~" + chooseDays;
                    orderIds = infoByIdModel.myData.orderIds.get(i) + "~" + orderIds;
                }
                BusApi.getInstance().isFirstOrder(UserSession.getInstance().user.getId() + "", orderIds.substring(0, orderIds.length() - 1), infoByIdModel.myData.routes_id, isFirstOrderCallback);
            } else {
                btn_pay.setClickable(true);
            }
        }

        @Override
        public void error(String s) {
            super.error(s);
            btn_pay.setClickable(true);
        }
    };
    /**
     * Fills the remaining extras and opens PayActivity. The plan, seat, price, seat-number and day
     * strings keep their trailing "~", while orderId is trimmed. The first-order flag is sent
     * under the key "isFirstOrderr" exactly as spelled.
     */
    private ApiCallback isFirstOrderCallback = new ApiCallback<IsFirstOrderModel>() {
        @Override
        public void success(IsFirstOrderModel isFirstOrderModel) {
            super.success(isFirstOrderModel);
            firstOrder = isFirstOrderModel.isFirstOrder;
            payIntent.putExtra("planId", planIds);
            payIntent.putExtra("orderSeats", orderSeats);
            payIntent.putExtra("ticketMoneys", ticketMoneys);
            payIntent.putExtra("seatNum", seatNums);
            payIntent.putExtra("chooseDay", chooseDays);
            payIntent.putExtra("orderId", orderIds.substring(0, orderIds.length() - 1));
            payIntent.putExtra("bs", "1");
            payIntent.putExtra("isFirstOrderr", firstOrder);
            startActivity(payIntent);
            btn_pay.setClickable(true);
        }

        @Override
        public void error(String s) {
            super.error(s);
            btn_pay.setClickable(true);
        }
    };
}
