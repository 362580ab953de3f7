/*
 * Shows the result screen after a bus-ticket payment and offers the follow-up actions: view
 * orders, join a route chat, share, or buy again. The flow starts in initData, which reads
 * orderId, routesId and soonerOrLater from the launching Intent and asks BusApi for the order
 * detail. The detail callback fills the labels according to the first detail's state string and,
 * only for state "0", starts two share lookups whose callbacks both drive the mShare button.
 * "Continue" fetches route info by the order id and then either opens ChooseSeatActivity or runs a
 * two-step chain: route info, then a first-order check, then PayActivity. Back, the title buttons
 * and the countdown timer all key off orderDetails.get(0).state.
 */
package com.fenvonix.bus.activitys.detail;

import app.api.BusApi;
import app.api.PayService;
import api.UserSession;
import app.models.IntFieldHolder;
import app.models.IntValueHolder;
import app.util.TimeUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ChooseSeatActivity;
import com.fenvonix.bus.activitys.PayActivity;
import com.fenvonix.bus.activitys.base.ActivityStackManager;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.fragments.TabOrderFragment;
import com.fenvonix.bus.fragments.bus.MainBusFragment;
import com.fenvonix.bus.modles.GetInfoByIdModel;
import com.fenvonix.bus.modles.IsFirstOrderModel;
import com.fenvonix.bus.modles.ListBean;
import com.fenvonix.bus.modles.OrderDetailsModel;
import com.fenvonix.bus.modles.Share0Modle;
import com.fenvonix.bus.modles.SharePartyButtonModle;
import com.fenvonix.bus.modles.ShareSuccessModle;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.views.ImageLoader;
import com.fenvonix.bus.views.titlebar.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import callback.ApiCallback;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Expected to be "0" or "1", taken from the launching Intent; it picks the mTu icon and is
     * forwarded to PayActivity. routeInfoSoonerCallback overwrites it.
     */
    private String soonerOrLater;

    @BindView(R.id.line_query_title)
    TitleBar mTitle;
    @BindView(R.id.iv_state)
    ImageView mState;

    @BindView(R.id.tv_line)
    TextView mLine;
    @BindView(R.id.tv_plate_number)
    TextView mPlateNumber;
    @BindView(R.id.tv_ticket_type)
    TextView mTicketType;
    @BindView(R.id.tv_ticket_num)
    TextView mTicketNum;
    @BindView(R.id.tv_pay_total)
    TextView mPayTotal;

    @BindView(R.id.tv_look_order)
    TextView mLookOrder;
    @BindView(R.id.tv_continue_ticket)
    TextView mContinueTicket;
    @BindView(R.id.tv_order_state)
    TextView mOrderState;
    @BindView(R.id.tv_join_chat)
    TextView mJoinChat;
    @BindView(R.id.tv_share_img)
    ImageView mShare_img;
    @BindView(R.id.tv_share_text)
    TextView mShare_text;
    @BindView(R.id.tv_share)
    LinearLayout mShare;
    @BindView(R.id.iv_tu)
    ImageView mTu;
    /**
     * Created and started only when the loaded order is in state "2"; it updates mOrderState every
     * second.
     */
    private OrderCountDownTimer countDownTimer;
    private String orderId;
    private String routesId;
    /**
     * Values copied from a type-4 share result; the mShare click handler reads them when it runs,
     * so they reflect the most recent share response.
     */
    private String money;
    private String shareOrderId;
    private String dividedCount;
    private String timeout;
    private String shareUrl;
    private String shareMoney;
    private String shareTitle;
    private String shareContent;
    private String couponId;
    private boolean isFirstOrder;
    /**
     * Null until the order-detail response arrives; every reader uses only element 0. The back key
     * and the continue button do nothing while it is null or empty.
     */
    private List<OrderDetailsModel.OrderDetailModel> orderDetails;
    private String createTime;
    /**
     * Handles getOrderDetail. It stores the details and the first create_time, sets the icon from
     * soonerOrLater, then fills the labels according to state: "0" paid, "2" counting down, "3"
     * ended. Any other state leaves the labels untouched.
     */
    private ApiCallback<OrderDetailsModel> orderDetailsCallback = new ApiCallback<OrderDetailsModel>() {
        @Override
        public void success(OrderDetailsModel model) {
            super.success(model);
            orderDetails = model.data;
            createTime = orderDetails.get(0).create_time;
            // soonerOrLater must be non-null here; it comes straight from the Intent extra read in
            // initData.
            if (soonerOrLater.equals("0")){
                mTu.setImageResource(R.mipmap.icon_z);
            }else if (soonerOrLater.equals("1")){
                mTu.setImageResource(R.mipmap.icon_w);
            }
            // Only the paid state triggers the share lookups below. States "2" and "3" hide mShare
            // instead.
            if (orderDetails.get(0).state.equals("0")) {
                mState.setImageResource(R.mipmap.icon_success);
                mOrderState.setText("订单支付成功");
                mLine.setText(orderDetails.get(0).routeName);
                mPlateNumber.setText(orderDetails.get(0).bus_number + "");
                // Types "1" and "2" both clear the label, and unmatched types keep whatever text
                // the label already had.
                if(orderDetails.get(0).buy_ticket_type.equals("0")){
                    mTicketType.setText("乘车类型 日次");
                }else if(orderDetails.get(0).buy_ticket_type.equals("1")){
                    mTicketType.setText("");
                }else if(orderDetails.get(0).buy_ticket_type.equals("2")){
                    mTicketType.setText("");
                }
                mTicketNum.setText(orderDetails.get(0).ticketCount + "");
                mPayTotal.setText(getIntent().getStringExtra("all")+"");
                String userId = UserSession.getInstance().user.getId() + "";
                // Both requests use the order id and the user id, and both callbacks set mShare's
                // visibility and click listener. Whichever reply arrives last decides what the
                // button shows and does.
                PayService.getInstance().getShareInfo(orderDetails.get(0).id, userId, shareInfoCallback, PaySuccessActivity.this);
                PayService.getInstance().getSharePartyButtons(orderDetails.get(0).id, userId, shareListCallback, PaySuccessActivity.this);
            } else if (orderDetails.get(0).state.equals("2")) {
                mState.setImageResource(R.mipmap.icon_over);
                // adjustTimestamp returns the remaining time as a decimal string of seconds, which
                // is parsed below. The product is computed in int, so it holds only for up to
                // 2147483 seconds; for example, "90" gives a 90000 ms countdown that ticks each
                // second.
                String s = TimeUtils.adjustTimestamp(orderDetails.get(0).createTime,orderDetails.get(0).now,model.expire);
                countDownTimer = new OrderCountDownTimer(Integer.parseInt(s )* 1000, 1000);
                countDownTimer.start();
                mShare.setVisibility(View.GONE);
                mContinueTicket.setText("");
                mLine.setText(orderDetails.get(0).routeName);
                mPlateNumber.setText(orderDetails.get(0).bus_number + "");
                if(orderDetails.get(0).buy_ticket_type.equals("0")){
                    mTicketType.setText("乘车类型 日次");
                }else if(orderDetails.get(0).buy_ticket_type.equals("1")){
                    mTicketType.setText("");
                }else if(orderDetails.get(0).buy_ticket_type.equals("2")){
                    mTicketType.setText("");
                }
                mTicketNum.setText(orderDetails.get(0).ticketCount+"");
                mPayTotal.setText(getIntent().getStringExtra("all")+"");
            } else if (orderDetails.get(0).state.equals("3")) {
                mState.setImageResource(R.mipmap.icon_over);
                mOrderState.setText("");
                mShare.setVisibility(View.GONE);
                mLine.setText(orderDetails.get(0).routeName);
                mPlateNumber.setText(orderDetails.get(0).bus_number + "");
                if(orderDetails.get(0).buy_ticket_type.equals("0")){
                    mTicketType.setText("乘车类型 日次");
                }else if(orderDetails.get(0).buy_ticket_type.equals("1")){
                    mTicketType.setText("");
                }else if(orderDetails.get(0).buy_ticket_type.equals("2")){
                    mTicketType.setText("");
                }
                mTicketNum.setText(orderDetails.get(0).ticketCount+"");
                mPayTotal.setText(getIntent().getStringExtra("all")+"");
            }
            // For party routes, meaning partyRouteType is present and not "-1", the icon is
            // hidden. When routeType1 is "1", the label is replaced even if a state branch already
            // set it. routeType1 must then be non-null.
            if (null!=orderDetails.get(0).partyRouteType &&!orderDetails.get(0).partyRouteType.equals("-1")){
                mTu.setVisibility(View.GONE);
                if (orderDetails.get(0).routeType1.equals("1"))
                    mTicketType.setText("乘车类型 活动车次");
            }
        }
    };
    /**
     * First step of the buy-again chain for a state-"2" order. It builds payIntent from the route
     * info and the loaded order, flattens the parallel plan/seat/price/date/order lists, and then
     * asks for the first-order flag. firstOrderCallback finishes and launches payIntent, so
     * payIntent must exist before that reply arrives.
     */
    private ApiCallback<GetInfoByIdModel> routeInfoCallback = new ApiCallback<GetInfoByIdModel>() {
        @Override
        public void success(GetInfoByIdModel model) {
            super.success(model);
            payIntent = new Intent(PaySuccessActivity.this, PayActivity.class);
            payIntent.putExtra("routesId", model.myData.routes_id);
            payIntent.putExtra("TitleName", model.myData.routesName);
            payIntent.putExtra("startId", model.myData.up_station_id);
            payIntent.putExtra("startName", model.myData.up_station_name);
            payIntent.putExtra("startTime", model.myData.up_station_time);
            payIntent.putExtra("endId", model.myData.down_station_id);
            payIntent.putExtra("endName", model.myData.down_station_name);
            payIntent.putExtra("endTime", model.myData.down_station_time);
            payIntent.putExtra("couponType", model.myData.couponType);
            payIntent.putExtra("couponRoute", model.myData.couponRoute);
            payIntent.putExtra("couponDay", model.myData.couponDay);
            payIntent.putExtra("zhekou", "1");
            payIntent.putExtra("type", "2");
            payIntent.putExtra("buyTicketType", model.myData.buy_ticket_type);
            payIntent.putExtra("discounts", model.myData.discounts);
            payIntent.putExtra("couponCount", model.myData.couponCount);
            payIntent.putExtra("couponName", model.myData.couponName);
            payIntent.putExtra("couponPrice", model.myData.couponPrice);
            // "id" and "tb" come from the loaded order, not from the route info, so orderDetails
            // must already be set.
            payIntent.putExtra("id", orderDetails.get(0).id);
            payIntent.putExtra("tb", orderDetails.get(0).tb);
            // "0" when compareTimes returns a negative value, otherwise "1". firstOrderCallback
            // later replaces this extra with the activity's own soonerOrLater field, because
            // putExtra on the same key overwrites it.
            boolean later = TimeUtils.compareTimes(model.myData.up_station_time, "" ) < 0;
            payIntent.putExtra("soonerOrLater", later ? "0" : "1");
            // The accumulators are reset first so that a repeated tap does not append to the
            // previous join.
            planIds = "";
            orderSeats = "";
            ticketMoneys = "";
            seatNums = "";
            chooseDays = "";
            orderIds = "";
            // Each value is prepended with a "~" after it, so the order is reversed and every
            // string ends in "~". For example, pid [A, B] gives "A~" and then "B~A~". The other
            // lists are indexed by i, so each must be at least as long as pid.
            for (int i = 0; i < model.myData.pid.size(); i++) {
                planIds = model.myData.pid.get(i) + "~" + planIds;
                orderSeats = model.myData.oSeats.get(i) + "~" + orderSeats;
                ticketMoneys = model.myData.dPrice.get(i) + "~" + ticketMoneys;
                seatNums = model.myData.sNums.get(i) + "~" + seatNums;
                chooseDays = model.myData.dates.get(i) + "~" + chooseDays;
                orderIds = model.myData.orderIds.get(i) + "~" + orderIds;
            }
            // The substring drops the trailing "~", so "B~A~" is sent as "B~A". This trim needs
            // pid to hold at least one entry.
            BusApi.getInstance().isFirstOrder(UserSession.getInstance().user.getId() + "",
                    orderIds.substring(0, orderIds.length() - 1),model.myData.routes_id,firstOrderCallback);
        }
    };
    /**
     * Buy-again path for any state other than "2". It recomputes the soonerOrLater field with the
     * same rule as the pay path and opens seat selection for the same route and stations.
     */
    private ApiCallback<GetInfoByIdModel> routeInfoSoonerCallback = new ApiCallback<GetInfoByIdModel>() {
        @Override
        public void success(GetInfoByIdModel model) {
            super.success(model);
            boolean later = TimeUtils.compareTimes(model.myData.up_station_time, "") < 0;
            if (later){
                soonerOrLater = "0";
            }else {
                soonerOrLater = "1";
            }
            ChooseSeatActivity.start(PaySuccessActivity.this, model.myData.routes_id,
                    model.myData.routesName, model.myData.up_station_id, model.myData.up_station_name,
                    model.myData.up_station_time, model.myData.down_station_id, model.myData.down_station_name,
                    model.myData.down_station_time,soonerOrLater);
            // Re-enables the continue button that onClick disabled. Only this success path turns
            // it back on.
            mContinueTicket.setClickable(true);
            // Closes every tracked activity except MainActivity. The seat screen started just
            // above is launched before this call.
            ActivityStackManager.getInstance().finishAllActivitiesExcept(MainActivity.class);
        }
    };
    /**
     * Receives the raw JSON of share-party buttons. A null string is ignored, and the JSON is
     * parsed into a LinkedList through a Gson TypeToken, which keeps the element type at runtime.
     */
    private ListBean.OnResult shareListCallback = new ListBean.OnResult() {
        @Override
        public void OnListener(String json) {
            if (json == null){
                return;
            }
            Type listType = new TypeToken<LinkedList<SharePartyButtonModle>>() {
            }.getType();
            final LinkedList<SharePartyButtonModle> shareButtons = new Gson().fromJson(json, listType);
            // Only the first button is used. An empty or unparsable-to-null list leaves mShare as
            // it was, so a button set by shareInfoCallback stays in place.
            if (shareButtons != null && shareButtons.size() >0) {
                mShare.setVisibility(View.VISIBLE);
                mShare_text.setText(shareButtons.get(0).buttonText);
                String buttonImgUrl1 = shareButtons.get(0).buttonImgUrl1;
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.loadImage(buttonImgUrl1, mShare_img);
                // The list is captured as final so the click handler can read element 0 later and
                // open the web page with its reqUrl and title.
                mShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PaySuccessActivity.this, Get_TicketActivity.class);
                        intent.putExtra("new_shareUrl", shareButtons.get(0).reqUrl);
                        intent.putExtra("title", shareButtons.get(0).title);
                        startActivity(intent);
                    }
                });
            }

        }
    };
    /**
     * Handles getShareInfo. Type 4 stores the share parameters and makes a tap post a share order.
     * Type 3 makes a tap open the share page. Any other type, or a non-null result of another type
     * value, hides mShare.
     */
    private ModelBase.OnResult shareInfoCallback = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase model) {
            if (model == null){
                return;
            }
            // The cast requires that getShareInfo deliver a Share0Modle. A different ModelBase
            // subclass would throw ClassCastException here.
            final Share0Modle share = (Share0Modle) model;
            if (share.type == 4){
                mShare.setVisibility(View.VISIBLE);
                money = share.money;
                shareOrderId = share.orderID;
                dividedCount = share.dividedCount;
                timeout = share.timeout;
                shareUrl = share.shareUrl;
                shareMoney = share.shareMoney + "";
                shareTitle = share.title;
                shareContent = share.content;
                couponId = share.couponID;
                mShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // money must hold a plain integer string, or parseInt throws. The share
                        // order is posted only when the amount is zero or below; otherwise the tap
                        // does nothing.
                        if (Integer.parseInt(money) <= 0) {
                            PayService.getInstance().shareOrder(
                                    shareOrderId,
                                    shareUrl,
                                    dividedCount,
                                    shareMoney,
                                    money,
                                    couponId,
                                    UserSession.getInstance().user.getId() + "",
                                    timeout,
                                    shareSuccessCallback,PaySuccessActivity.this);
                        }
                    }
                });
            }else if (share.type == 3){
                // The text is cleared but the image keeps whatever the list callback may have
                // loaded.
                mShare.setVisibility(View.VISIBLE);
                mShare_text.setText("");
                mShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PaySuccessActivity.this, Get_TicketActivity.class);
                        intent.putExtra("shareUrl", share.shareUrl);
                        intent.putExtra("title", share.title);
                        intent.putExtra("content", share.content);
                        startActivity(intent);
                    }
                });
            }else {
                // This can also hide a button that shareListCallback has already shown, depending
                // on which reply lands last.
                mShare.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Alternative first-order handler using the ModelBase.OnResult style. Unlike
     * firstOrderCallback, it proceeds only when success is true, and it finishes just this
     * activity rather than clearing the stack.
     */
    private ModelBase.OnResult firstOrderResultCallback = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase model) {
            if (model == null){
                return;
            }
            IsFirstOrderModel isFirstOrderModel = (IsFirstOrderModel) model;
            if (isFirstOrderModel.success) {
                isFirstOrder = isFirstOrderModel.isFirstOrder;
                payIntent.putExtra("planId", planIds);
                payIntent.putExtra("orderSeats", orderSeats);
                payIntent.putExtra("ticketMoneys", ticketMoneys);
                payIntent.putExtra("seatNum", seatNums);
                payIntent.putExtra("chooseDay", chooseDays);
                // The key is spelled "isFirstOrderr" exactly as here, and the receiving side must
                // read that same key.
                payIntent.putExtra("isFirstOrderr", isFirstOrder);
                payIntent.putExtra("soonerOrLater", soonerOrLater);
                payIntent.putExtra("orderId", orderIds.substring(0, orderIds.length() - 1));
                payIntent.putExtra("bs", "1");
                startActivity(payIntent);
                mContinueTicket.setClickable(true);
                finish();
            }
        }
    };
    /**
     * Accumulators for the "~"-joined lists, filled by the route-info callbacks and read by the
     * first-order callbacks. They live as fields because the two replies arrive in separate
     * callbacks.
     */
    private String planIds = "";
    private String orderSeats = "";
    private String ticketMoneys = "";
    private String seatNums = "";
    private String chooseDays = "";
    private String orderIds = "";
    /**
     * Built by a route-info callback and completed and launched by a first-order callback. It is
     * null before the first build.
     */
    private Intent payIntent = null;
    /**
     * Second step of the pay chain. It adds the joined lists, the first-order flag and the trimmed
     * order ids to payIntent, then starts PayActivity and clears the stack down to MainActivity.
     */
    private ApiCallback<IsFirstOrderModel> firstOrderCallback = new ApiCallback<IsFirstOrderModel>() {
        @Override
        public void success(IsFirstOrderModel model) {
            super.success(model);
            isFirstOrder = model.isFirstOrder;
            payIntent.putExtra("planId", planIds);
            payIntent.putExtra("orderSeats", orderSeats);
            payIntent.putExtra("ticketMoneys", ticketMoneys);
            payIntent.putExtra("seatNum", seatNums);
            payIntent.putExtra("chooseDay", chooseDays);
            payIntent.putExtra("isFirstOrderr", isFirstOrder);
            // This replaces the "soonerOrLater" extra computed in the route callback with the
            // field value from the launching Intent, or from routeInfoSoonerCallback if that ran.
            payIntent.putExtra("soonerOrLater", soonerOrLater);
            payIntent.putExtra("orderId", orderIds.substring(0, orderIds.length() - 1));
            payIntent.putExtra("bs", "1");
            startActivity(payIntent);
            mContinueTicket.setClickable(true);
            ActivityStackManager.getInstance().finishAllActivitiesExcept(MainActivity.class);
        }
    };
    /**
     * A ModelBase.OnResult twin of routeInfoCallback. It builds the same payIntent and joined
     * lists and then hands off to firstOrderCallback, and it ignores a null model.
     */
    private ModelBase.OnResult routeInfoForPayCallback = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase model) {
            if (model == null){
                return;
            }
            GetInfoByIdModel infoByIdModel = (GetInfoByIdModel) model;
            payIntent = new Intent(PaySuccessActivity.this, PayActivity.class);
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
            boolean later = TimeUtils.compareTimes(infoByIdModel.myData.up_station_time, "" ) < 0;
            payIntent.putExtra("soonerOrLater", later ? "0" : "1");
            planIds = "";
            orderSeats = "";
            ticketMoneys = "";
            seatNums = "";
            chooseDays = "";
            orderIds = "";
            for (int i = 0; i < infoByIdModel.myData.pid.size(); i++) {
                planIds = infoByIdModel.myData.pid.get(i) + "~" + planIds;
                orderSeats = infoByIdModel.myData.oSeats.get(i) + "~" + orderSeats;
                ticketMoneys = infoByIdModel.myData.dPrice.get(i) + "~" + ticketMoneys;
                seatNums = infoByIdModel.myData.sNums.get(i) + "~" + seatNums;
                chooseDays = infoByIdModel.myData.dates.get(i) + "~" + chooseDays;
                orderIds = infoByIdModel.myData.orderIds.get(i) + "~" + orderIds;
            }
            BusApi.getInstance().isFirstOrder(UserSession.getInstance().user.getId() + "",
                    orderIds.substring(0, orderIds.length() - 1),infoByIdModel.myData.routes_id,firstOrderCallback);
        }
    };
    /**
     * A ModelBase.OnResult twin of routeInfoSoonerCallback. It passes the computed "0"/"1"
     * straight to ChooseSeatActivity without storing it in the soonerOrLater field.
     */
    private ModelBase.OnResult routeInfoForSeatCallback = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase model) {
            if (model == null){
                return;
            }
            GetInfoByIdModel infoByIdModel = (GetInfoByIdModel) model;
            boolean later = TimeUtils.compareTimes(infoByIdModel.myData.up_station_time, "" ) < 0;
            ChooseSeatActivity.start(PaySuccessActivity.this, infoByIdModel.myData.routes_id,
                    infoByIdModel.myData.routesName, infoByIdModel.myData.up_station_id, infoByIdModel.myData.up_station_name,
                    infoByIdModel.myData.up_station_time, infoByIdModel.myData.down_station_id, infoByIdModel.myData.down_station_name,
                    infoByIdModel.myData.down_station_time, later ? "0" : "1");
            mContinueTicket.setClickable(true);
            // Finishes only this activity, while the ApiCallback variant clears every activity
            // except MainActivity.
            finish();
        }
    };
    /**
     * A ModelBase.OnResult twin of orderDetailsCallback. It fills the same labels and starts the
     * countdown for state "2", but for state "0" it does not request the share info or the share
     * buttons.
     */
    private ModelBase.OnResult orderDetailsResultCallback = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase model) {
            if (model == null){
                return;
            }
            OrderDetailsModel orderDetailsModel = (OrderDetailsModel) model;
            orderDetails = orderDetailsModel.data;
            createTime = orderDetails.get(0).create_time;
            if (soonerOrLater.equals("0")){
                mTu.setImageResource(R.mipmap.icon_z);
            }else if (soonerOrLater.equals("1")){
                mTu.setImageResource(R.mipmap.icon_w);
            }
            if (orderDetails.get(0).state.equals("0")) {
                mState.setImageResource(R.mipmap.icon_success);
                mOrderState.setText("订单支付成功");
                mLine.setText(orderDetails.get(0).routeName);
                mPlateNumber.setText(orderDetails.get(0).bus_number + "");
                if(orderDetails.get(0).buy_ticket_type.equals("0")){
                    mTicketType.setText("乘车类型 日次");
                }else if(orderDetails.get(0).buy_ticket_type.equals("1")){
                    mTicketType.setText("");
                }else if(orderDetails.get(0).buy_ticket_type.equals("2")){
                    mTicketType.setText("");
                }
                mTicketNum.setText(orderDetails.get(0).ticketCount + "");
                mPayTotal.setText(getIntent().getStringExtra("all")+"");
            } else if (orderDetails.get(0).state.equals("2")) {
                mState.setImageResource(R.mipmap.icon_over);
                // The same seconds-string conversion as the ApiCallback variant. The expire value
                // comes from this model.
                String s = TimeUtils.adjustTimestamp(orderDetails.get(0).createTime,orderDetails.get(0).now,orderDetailsModel.expire);
                countDownTimer = new OrderCountDownTimer(Integer.parseInt(s) * 1000, 1000);
                countDownTimer.start();
                mShare.setVisibility(View.GONE);
                mContinueTicket.setText("");
                mLine.setText(orderDetails.get(0).routeName);
                mPlateNumber.setText(orderDetails.get(0).bus_number + "");
                if(orderDetails.get(0).buy_ticket_type.equals("0")){
                    mTicketType.setText("乘车类型 日次");
                }else if(orderDetails.get(0).buy_ticket_type.equals("1")){
                    mTicketType.setText("");
                }else if(orderDetails.get(0).buy_ticket_type.equals("2")){
                    mTicketType.setText("");
                }
                mTicketNum.setText(orderDetails.get(0).ticketCount+"");
                mPayTotal.setText(getIntent().getStringExtra("all")+"");
            } else if (orderDetails.get(0).state.equals("3")) {
                mState.setImageResource(R.mipmap.icon_over);
                mOrderState.setText("");
                mShare.setVisibility(View.GONE);
                mLine.setText(orderDetails.get(0).routeName);
                mPlateNumber.setText(orderDetails.get(0).bus_number + "");
                if(orderDetails.get(0).buy_ticket_type.equals("0")){
                    mTicketType.setText("乘车类型 日次");
                }else if(orderDetails.get(0).buy_ticket_type.equals("1")){
                    mTicketType.setText("");
                }else if(orderDetails.get(0).buy_ticket_type.equals("2")){
                    mTicketType.setText("");
                }
                mTicketNum.setText(orderDetails.get(0).ticketCount+"");
                mPayTotal.setText(getIntent().getStringExtra("all")+"");
            }
            if (null!=orderDetails.get(0).partyRouteType &&!orderDetails.get(0).partyRouteType.equals("-1")){
                mTu.setVisibility(View.GONE);
                if (orderDetails.get(0).routeType1.equals("1"))
                    mTicketType.setText("乘车类型 活动车次");
            }
        }
    };
    /**
     * Receives the result of shareOrder. A null model is ignored, and a non-null one is cast to
     * ShareSuccessModle.
     */
    private ModelBase.OnResult shareSuccessCallback = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase model) {
            if (model == null){
                return;
            }
            ShareSuccessModle shareSuccessModle = (ShareSuccessModle) model;
        }
    };


    /**
     * Called from onCreate after view binding. It sets up the title bar, reads the Intent extras,
     * sizes the share icon, and starts the order-detail request that drives the rest of the
     * screen.
     */
    private void initData() {
        mTitle.setTitleName("");
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setRightVisibility(View.VISIBLE);
        mTitle.setRightName("");
        mTitle.setRightOnClickListener(new TitleRightClickListener());
        mTitle.setLeftOnClickListener(new TitleLeftClickListener());

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        routesId = intent.getStringExtra("routesId");
        // Read before the request is sent, because the detail callback dereferences this field.
        soonerOrLater = intent.getStringExtra("soonerOrLater");
        WindowManager wm = this.getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams para;
        para = mShare_img.getLayoutParams();
        // The icon is sized from the display, at one sixteenth of the height and one ninth of the
        // width. For example, a 1920x1080 display gives a 120x120 icon.
        para.height = height/16;
        para.width = width/9;
        mShare_img.setLayoutParams(para);

        mContinueTicket.setOnClickListener(this);
        // The second argument, 1, is passed through unchanged. The reply goes to
        // orderDetailsCallback, which fills the screen.
        BusApi.getInstance().getOrderDetail(orderId,1,orderDetailsCallback);

    }

    /**
     * Intercepts Back. It always consumes the key and never lets the default finish run, so before
     * the details load, Back is simply ignored.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (orderDetails == null||orderDetails.size()<=0) {
                return true;
            }
            // Paid orders post a sticky IntValueHolder(1) and other states post 0. Being sticky,
            // the event also reaches subscribers that register after MainActivity comes forward.
            if (orderDetails.get(0).state.equals("0")) {
                Intent intent = new Intent(this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // In this branch the sticky event is posted after startActivity. The else branch
                // posts it before, which is equivalent for sticky delivery.
                EventBus.getDefault().postSticky(new IntValueHolder(1));
                finish();
            } else {
                Intent intent = new Intent(this,MainActivity.class);
                EventBus.getDefault().postSticky(new IntValueHolder(0));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            // Posted on both branches, after finish(), as a normal event that reaches only
            // currently registered subscribers.
            EventBus.getDefault().post(new IntFieldHolder(0));
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Opens the chat for the route id taken from the launching Intent, then closes every tracked
     * activity other than MainActivity.
     */
    @OnClick(R.id.tv_join_chat)
    protected void joinChat() {
        Intent intent=new Intent(this,JoinAllChatActivity.class);
        intent.putExtra("routesId",routesId);
        startActivity(intent);
        ActivityStackManager.getInstance().finishAllActivitiesExcept(MainActivity.class);
    }

    /**
     * Does nothing unless a live MainActivity instance exists. Otherwise it selects the order tab,
     * broadcasts "action.refresh_order" locally so listeners reload, brings MainActivity to the
     * front and finishes.
     */
    @OnClick(R.id.tv_look_order)
    protected void lookOrder() {
        if (MainActivity.instance != null && !MainActivity.instance.isFinishing()) {
            MainActivity.instance.switchFragment(TabOrderFragment.class);
            MainActivity.instance.selectTab(R.id.main_tab_ticket);
            LocalBroadcastManager.getInstance(PaySuccessActivity.this).sendBroadcast(new Intent("action.refresh_order"));
            Intent intent2=new Intent(this,MainActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
            finish();
        }
    }

    /**
     * Handles only the continue-ticket button, which initData registers. Other views reach the
     * default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue_ticket:
                if (orderDetails==null || orderDetails.size() <=0) {
                    return;
                }
                // State "2" orders go through the pay chain, and every other state goes to seat
                // selection. Both look up route info by the order's id.
                if (orderDetails.get(0).state.equals("2")) {
                    // Disabling the button stops repeated taps from firing overlapping requests.
                    // Only the success callbacks re-enable it, so a failed request leaves it
                    // disabled.
                    mContinueTicket.setClickable(false);
                    BusApi.getInstance().getInfoById(orderDetails.get(0).id,routeInfoCallback);
                } else {
                    mContinueTicket.setClickable(false);
                    BusApi.getInstance().getInfoById(orderDetails.get(0).id,routeInfoSoonerCallback);
                }
                break;
            default:
                break;
        }
    }

    /**
     * ButterKnife.bind must run before initData, because initData uses the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Title-bar left button. It acts only when a live MainActivity instance exists: it returns to
     * the order tab and posts the same sticky and plain events as the Back key.
     */
    private class TitleLeftClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (MainActivity.instance != null && !MainActivity.instance.isFinishing()) {
                // The null check covers only the list. An empty orderDetails would still fail at
                // get(0).
                if (null != orderDetails && orderDetails.get(0).state.equals("0")) {
                    Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    MainActivity.instance.switchFragment(TabOrderFragment.class);
                    EventBus.getDefault().postSticky(new IntValueHolder(1));
                    MainActivity.instance.selectTab(R.id.main_tab_ticket);
                    finish();
                } else {
                    Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    MainActivity.instance.switchFragment(TabOrderFragment.class);
                    MainActivity.instance.selectTab(R.id.main_tab_ticket);
                    EventBus.getDefault().postSticky(new IntValueHolder(0));
                    finish();
                }
                EventBus.getDefault().post(new IntFieldHolder(0));
            }
        }
    }

    /**
     * Title-bar right button. It posts IntFieldHolder(0), switches MainActivity to the bus tab
     * when one is alive, and then always brings MainActivity forward and finishes.
     */
    private class TitleRightClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new IntFieldHolder(0));
            if (MainActivity.instance != null && !MainActivity.instance.isFinishing()) {
                MainActivity.instance.selectTab(R.id.main_tab_bus);
                MainActivity.instance.switchFragment(MainBusFragment.class);
            }
            // This runs even when no MainActivity instance exists, so a fresh or cleared-top
            // MainActivity is started in either case.
            Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Counts down the time left on a state-"2" order, writing the remaining minutes and seconds
     * into mOrderState.
     */
    class OrderCountDownTimer extends CountDownTimer {

        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            // Marks the cached order as state "0". After that, Back posts IntValueHolder(1) and
            // "continue" takes the seat-selection path instead of the pay path.
            orderDetails.get(0).setstate("0");
            mOrderState.setText("");
            mContinueTicket.setText("");
        }

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // Hours are dropped by the modulo 3600, and only the seconds are zero-padded. For
            // example, 754321 ms gives s=754 and "12:34", and 3725000 ms gives s=3725, ss=125 and
            // "2:05".
            long s = millisUntilFinished / 1000;
            long ss = s % 3600;
            long e = ss / 60;
            String sss = ss % 60 + "";
            if (sss.length() == 1) {
                sss = "0" + sss;
            }
            mOrderState.setText(e + ":" + sss + "");
        }
    }

}
