/*
 * Binds ticket orders to list rows in a fragment, choosing each row's labels, colours and button
 * actions from the order's state code and whether its service end date is today. setData supplies
 * the orders and two date strings that rows read; the selected-positions list is shared with the
 * caller and only read here. For an unpaid order the action button stores the order's id, tb and
 * time type in fields, then chains isFirstOrder and getInfoById requests whose callbacks read
 * those fields and open the pay screen through the fragment. Paid, expired and refunded orders
 * open detail, ticket-check or seat-choice screens instead, and the second button opens the line
 * map.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ChooseSeatActivity;
import com.fenvonix.bus.activitys.PayActivity;
import com.fenvonix.bus.activitys.detail.OrderDetailActivity;
import com.fenvonix.bus.activitys.detail.TicketCheckDetailActivity;
import com.fenvonix.bus.feature.route.LineMapActivity;
import com.fenvonix.bus.modles.GetInfoByIdModel;
import com.fenvonix.bus.modles.IsFirstOrderModel;
import com.fenvonix.bus.modles.MyOrderModel;
import com.fenvonix.bus.modles.base.ModelBase;

import callback.ApiCallback;
import app.api.BusApi;
import api.UserSession;
import base.BaseFragment;
import app.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * T only serves to call startActivityForResult, so the pay screen's result (request code 1)
 * reaches that fragment; context is used for inflation and every other screen launch.
 */
public class MyOrderAdapter<T extends BaseFragment> extends BaseAdapter {
    private Context context;
    private T activity;
    private List<MyOrderModel.OrderModel> orders;
    private final LayoutInflater inflater;
    /**
     * orderId, tbCode and timeType describe the order being paid: the row click sets them just
     * before fetchPayInfo and the callbacks read them later, so tapping another unpaid row before
     * the replies arrive replaces them. selectedDate and currentDate come from setData.
     */
    private String orderId, tbCode, timeType, selectedDate, currentDate;

    /**
     * When true, getView shows each row's delete area holding the checkbox.
     */
    private boolean editMode;

    /**
     * Passed to the pay screen under the key isFirstOrderr; payResultListener reads it too,
     * without setting it.
     */
    private boolean isFirstOrder;

    /**
     * Sets isFirstOrder when the reply arrives, then requests the order info, so payInfoCallback
     * reads the flag that belongs to this order.
     */
    private ApiCallback firstOrderCallback = new ApiCallback<IsFirstOrderModel>() {
        @Override
        public void success(IsFirstOrderModel model) {
            super.success(model);
            isFirstOrder = model.isFirstOrder;
            BusApi.getInstance().getInfoById(orderId, payInfoCallback);
        }
    };

    /**
     * Last step of the pay chain: turns the order-info reply into the pay screen's extras, copying
     * route, station and coupon fields and adding the fixed values for type, zhekou and bs.
     */
    private ApiCallback payInfoCallback = new ApiCallback<GetInfoByIdModel>() {
        @Override
        public void success(GetInfoByIdModel obj) {
            super.success(obj);
            Intent intent = new Intent(context, PayActivity.class);
            intent.putExtra("routesId", obj.myData.routes_id);
            intent.putExtra("TitleName", obj.myData.routesName);
            intent.putExtra("startId", obj.myData.up_station_id);
            intent.putExtra("startName", obj.myData.up_station_name);
            intent.putExtra("startTime", obj.myData.up_station_time);
            intent.putExtra("endId", obj.myData.down_station_id);
            intent.putExtra("endName", obj.myData.down_station_name);
            intent.putExtra("endTime", obj.myData.down_station_time);

            intent.putExtra("type", "2");
            intent.putExtra("couponType", obj.myData.couponType);
            intent.putExtra("couponRoute", obj.myData.couponRoute);
            intent.putExtra("couponDay", obj.myData.couponDay);
            intent.putExtra("zhekou", "1");
            intent.putExtra("isFirstOrderr", isFirstOrder);
            // Each per-order list is joined with '~' by prepending, so the text runs in reverse
            // list order with a trailing separator: pid [p1, p2] gives "p2~p1~". The other five
            // lists are read at the same index, so each must be at least as long as pid.
            String planId = "", orderSeatss = "", ticketMoneyy = "", seatNumss = "", chooseDayy = "", orderIds = "";
            for (int i = 0; i < obj.myData.pid.size(); i++) {
                planId = obj.myData.pid.get(i) + "~" + planId;
                orderSeatss = obj.myData.oSeats.get(i) + "~" + orderSeatss;
                ticketMoneyy = obj.myData.dPrice.get(i) + "~" + ticketMoneyy;
                seatNumss = obj.myData.sNums.get(i) + "~" + seatNumss;
                chooseDayy = obj.myData.dates.get(i) + "~" + chooseDayy;
                orderIds = obj.myData.orderIds.get(i) + "~" + orderIds;
            }
            intent.putExtra("planId", planId);
            intent.putExtra("orderSeats", orderSeatss);
            intent.putExtra("ticketMoneys", ticketMoneyy);
            intent.putExtra("seatNum", seatNumss);
            intent.putExtra("chooseDay", chooseDayy);
            intent.putExtra("buyTicketType", obj.myData.buy_ticket_type);
            intent.putExtra("discounts", obj.myData.discounts);// 乘车折扣描述
            intent.putExtra("couponCount", obj.myData.couponCount);
            intent.putExtra("couponName", obj.myData.couponName);// 优惠券名字
            intent.putExtra("couponPrice", obj.myData.couponPrice);// 优惠券金额
            intent.putExtra("id", orderId);
            intent.putExtra("tb", tbCode);
            intent.putExtra("soonerOrLater", timeType);
            // Only the order ids lose their trailing '~', so "o2~o1~" becomes "o2~o1"; with an
            // empty pid list orderIds is empty and substring(0, -1) throws.
            intent.putExtra("orderId", orderIds.substring(0, orderIds.length() - 1));
            intent.putExtra("bs", "1");
            // Launched from the fragment, not the context, so its onActivityResult gets request
            // code 1.
            activity.startActivityForResult(intent, 1);

        }
    };

    int unusedCount = 0;

    /**
     * Builds the same pay screen launch as payInfoCallback through the ModelBase.OnResult
     * interface; a null result does nothing and any other result must be a GetInfoByIdModel for
     * the cast to succeed.
     */
    private ModelBase.OnResult payResultListener = new ModelBase.OnResult() {

        @Override
        public void OnListener(ModelBase obj) {
            if (obj == null)
                return;

            GetInfoByIdModel model = (GetInfoByIdModel) obj;
            Intent intent = new Intent(context, PayActivity.class);
            intent.putExtra("routesId", model.myData.routes_id);
            intent.putExtra("TitleName", model.myData.routesName);
            intent.putExtra("startId", model.myData.up_station_id);
            intent.putExtra("startName", model.myData.up_station_name);
            intent.putExtra("startTime", model.myData.up_station_time);
            intent.putExtra("endId", model.myData.down_station_id);
            intent.putExtra("endName", model.myData.down_station_name);
            intent.putExtra("endTime", model.myData.down_station_time);

            intent.putExtra("type", "2");
            intent.putExtra("couponType", model.myData.couponType);
            intent.putExtra("couponRoute", model.myData.couponRoute);
            intent.putExtra("couponDay", model.myData.couponDay);
            intent.putExtra("zhekou", "1");
            intent.putExtra("isFirstOrderr", isFirstOrder);
            String planId = "", orderSeatss = "", ticketMoneyy = "", seatNumss = "", chooseDayy = "", orderIds = "";
            for (int i = 0; i < model.myData.pid.size(); i++) {
                planId = model.myData.pid.get(i) + "~" + planId;
                orderSeatss = model.myData.oSeats.get(i) + "~" + orderSeatss;
                ticketMoneyy = model.myData.dPrice.get(i) + "~" + ticketMoneyy;
                seatNumss = model.myData.sNums.get(i) + "~" + seatNumss;
                chooseDayy = model.myData.dates.get(i) + "~" + chooseDayy;
                orderIds = model.myData.orderIds.get(i) + "~" + orderIds;
            }
            intent.putExtra("planId", planId);
            intent.putExtra("orderSeats", orderSeatss);
            intent.putExtra("ticketMoneys", ticketMoneyy);
            intent.putExtra("seatNum", seatNumss);
            intent.putExtra("chooseDay", chooseDayy);
            intent.putExtra("buyTicketType", model.myData.buy_ticket_type);
            intent.putExtra("discounts", model.myData.discounts);// 乘车折扣描述
            intent.putExtra("couponCount", model.myData.couponCount);
            intent.putExtra("couponName", model.myData.couponName);// 优惠券名字
            intent.putExtra("couponPrice", model.myData.couponPrice);// 优惠券金额
            intent.putExtra("id", orderId);
            intent.putExtra("tb", tbCode);
            intent.putExtra("soonerOrLater", timeType);
            // Same trailing-separator removal as in payInfoCallback, with the same need for at
            // least one pid entry.
            intent.putExtra("orderId", orderIds.substring(0, orderIds.length() - 1));
            intent.putExtra("bs", "1");
            activity.startActivityForResult(intent, 1);
        }
    };

    private OnCheckListener checkListener;
    private List<Integer> selectedPositions;

    /**
     * selectedPostions is kept as given and read in getView to tick rows; orders arrive later
     * through setData, and getCount stays 0 until then.
     */
    public MyOrderAdapter(Context context, T activity, List<Integer> selectedPostions) {
        this.context = context;
        this.activity = activity;
        this.selectedPositions = selectedPostions;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 进入订单详情
     *
     * @param order
     */
    private void openOrderDetail(MyOrderModel.OrderModel order) {
        String id = order.id;
        String tb = order.tb;
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("tb", tb);
        intent.putExtra("startId", order.upStationId);
        intent.putExtra("endId", order.downStationId);
        intent.putExtra("routesId", order.routesId);
        intent.putExtra("create_time", order.create_time);
        intent.putExtra("startName", order.first_station);
        intent.putExtra("endName", order.last_station);
        intent.putExtra("up_station_Time", order.up_station_time);
        intent.putExtra("down_station_Time", order.down_station_time);
        intent.putExtra("soonerOrLater", order.time_type);//0 早 1 晚
        // buttonType is "0" only for a paid order ("0") ending today whose time type is "0" with
        // TimeUtils.isLunchTime(selectedDate) true, or "1" with isDinnerTime(selectedDate) true;
        // every other path sends "1". Example: paid, ending today, time type "1", isDinnerTime
        // false gives "1".
        if (order.state.equals("0")) {
            // Compares the yyyy-MM-dd prefix of serviceEndDate with the device's local date;
            // a null serviceEndDate counts as not today; otherwise it must be at least 10 characters long.
            if (order.serviceEndDate != null && order.serviceEndDate.substring(0, 10).equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
                //0 早上 1 晚上
                if (order.time_type.equals("0")) {
                    if (TimeUtils.isLunchTime(selectedDate)) {
                        intent.putExtra("buttonType", "0");
                    } else {
                        intent.putExtra("buttonType", "1");
                    }
                } else if (order.time_type.equals("1")) {
                    if (TimeUtils.isDinnerTime(selectedDate)) {
                        intent.putExtra("buttonType", "0");
                    } else {
                        intent.putExtra("buttonType", "1");
                    }
                } else {
                    intent.putExtra("buttonType", "1");
                }
            } else {
                intent.putExtra("buttonType", "1");
            }
        } else {
            intent.putExtra("buttonType", "1");
        }
        // Started from the context, so no result comes back to the fragment.
        context.startActivity(intent);
    }

    /**
     * Reads the orderId field rather than order.id, so the click handler must set it first; the
     * user id is the current UserSession user's id as text.
     */
    private void fetchPayInfo(MyOrderModel.OrderModel order) {
        // The order info is requested from firstOrderCallback, after the first-order reply, so the
        // pay launch in payInfoCallback uses the matching isFirstOrder.
        BusApi.getInstance().isFirstOrder(UserSession.getInstance().user.getId() + "", orderId, order.routesId, firstOrderCallback);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled without a holder, so each bind looks up its views and replaces every
        // listener; the listeners capture this call's position.
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_my_order_list, null);
        } else {
            view = convertView;
        }
        RelativeLayout rl_delete = (RelativeLayout) view.findViewById(R.id.rl_delete);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        TextView busPosition = (TextView) view.findViewById(R.id.tv_bus_posision);
        TextView startCheck = (TextView) view.findViewById(R.id.tv_start_check);
        // Visibility is set on every bind because a recycled row may carry the other mode's state.
        if (!editMode) {
            rl_delete.setVisibility(View.GONE);
        } else {
            rl_delete.setVisibility(View.VISIBLE);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkListener != null) {
                    checkListener.onCheckChanged(checkBox, position);
                }
            }
        });
        // Restored from selectedPositions on every bind so a recycled row doesn't keep another
        // row's tick; the click above only notifies checkListener and leaves the list to it.
        checkBox.setChecked(selectedPositions.contains(position));

        startCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action button, by state: paid and ending today with isCheckTicket "1" opens
                // ticket checking, otherwise paid opens order detail; "2" starts the pay chain;
                // "4" and "1" reopen seat choice; other codes do nothing. A null serviceEndDate
                // never equals today's formatted date.
                if ("0".equals(orders.get(position).state)) {
                    String serviceEndDate = orders.get(position).serviceEndDate != null ? orders.get(position).serviceEndDate.substring(0, 10) : null;
                    String fx = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    if (fx.equals(serviceEndDate)) {
                        if (orders.get(position).isCheckTicket.equals("1")) {
                            // 已支付 开始验证
                            Intent intent = new Intent(context, TicketCheckDetailActivity.class);
                            intent.putExtra("orderId", orders.get(position).id);
                            // tb goes to the ticket-check screen as an int parsed here, so a
                            // non-numeric tb throws NumberFormatException; other screens get it as
                            // text.
                            intent.putExtra("tb", Integer.parseInt(orders.get(position).tb));
                            context.startActivity(intent);

                        } else {
                            // 已支付 订单详情
                            openOrderDetail(orders.get(position));
                        }

                    } else {
                        // 已支付 订单详情
                        openOrderDetail(orders.get(position));
                    }
                } else if (orders.get(position).state.equals("2")) {
                    // 待支付 立即支付
                    orderId = orders.get(position).id;
                    tbCode = orders.get(position).tb;
                    timeType = orders.get(position).time_type;
                    // The fields are set first because the callbacks that finish this flow read
                    // them, not the order passed here, which only supplies routesId.
                    fetchPayInfo(orders.get(position));
                } else if (orders.get(position).state.equals("4")) {
                    // 已失效 继续乘车
                    openChooseSeat(orders.get(position));
                } else if (orders.get(position).state.equals("1")) {
                    // 已退款 继续乘车
                    openChooseSeat(orders.get(position));
                }
            }
        });
        busPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips empty lists and orders with no end date; otherwise opens the line map with
                // the default type, or the alternative one only for a paid order ending today
                // whose isCheckTicket is "1".
                if (orders == null || orders.size() <= 0) {
                    return;
                }
                if (orders.get(position).serviceEndDate == null) {
                    return;
                }
                // serviceEndDate must have at least 10 characters; its yyyy-MM-dd prefix is
                // compared with today's local date.
                String serviceEndDate = orders.get(position).serviceEndDate.substring(0, 10);
                String fx = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                String intentType = "zhandianxinxi";
                //如果是已支付 跳转 车辆位置
                if (orders.get(position).state.equals("0") && (serviceEndDate.equals(fx)) && orders.get(position).isCheckTicket.equals("1")) {
                    intentType = "cheliagweizhi";
                }
                // The last two LineMapActivity.start arguments are empty strings.
                LineMapActivity.start(context, orders.get(position).routesId, orders.get(position).upStationId, orders.get(position).downStationId, orders.get(position).time_type, intentType, "", "");
            }
        });

        TextView routesName = (TextView) view.findViewById(R.id.tv_order_name);
        ImageView zw = (ImageView) view.findViewById(R.id.iv_z_w);
        ImageView piaotype = (ImageView) view.findViewById(R.id.iv_piaotype);
        TextView pay = (TextView) view.findViewById(R.id.tv_pay);
        TextView orderTime = (TextView) view.findViewById(R.id.tv_order_time);
        TextView orderMonth = (TextView) view.findViewById(R.id.tv_order_month);
        TextView upStationName = (TextView) view.findViewById(R.id.tv_order_start_address);
        TextView downStationName = (TextView) view.findViewById(R.id.tv_order_end_address);
        TextView money = (TextView) view.findViewById(R.id.money);
        TextView busPositionText = (TextView) view.findViewById(R.id.tv_bus_posision);
        TextView startCheckText = (TextView) view.findViewById(R.id.tv_start_check);
        // Names over 17 characters become their first 15 plus "..）": a 20-character name shows 15
        // characters and the suffix, while 16 or 17 characters show whole.
        if (orders.get(position).routesName != null && orders.get(position).routesName.length() > 17) {
            routesName.setText(orders.get(position).routesName.substring(0, 15) + "..）");
        } else {
            routesName.setText(orders.get(position).routesName);
        }
        orderTime.setText(orders.get(position).up_station_time);
        // Drops the first five characters, so a yyyy-MM-dd value shows as MM-dd; strings shorter
        // than five characters throw.
        if (orders.get(position).service_date != null) {
            orderMonth.setText(orders.get(position).service_date.substring(5, orders.get(position).service_date.length()));
        } else {
            orderMonth.setText(orders.get(position).service_date);
        }
        // sumprice is shown as given after a yen sign.
        money.setText("￥" + orders.get(position).sumprice);
        upStationName.setText(orders.get(position).first_station);
        downStationName.setText(orders.get(position).last_station);
        // A paid order with a null serviceEndDate is shown as not due today and not finished.
        {
            // Same state codes and today test as the action button, so its label matches what a
            // tap does for codes 0, 1, 2 and 4.
            if (orders.get(position).state.equals("0")) {
                String serviceEndDate = orders.get(position).serviceEndDate != null ? orders.get(position).serviceEndDate.substring(0, 10) : null;
                String fx = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (fx.equals(serviceEndDate)) {
                    if (orders.get(position).isCheckTicket.equals("1")) {
                        // 已支付 车辆位置
                        busPositionText.setText("车辆位置");
                        startCheckText.setText("开始验证");
                        busPositionText.setTextColor(Color.parseColor("#f98700"));
                        startCheckText.setTextColor(Color.parseColor("#f98700"));
                    } else {
                        // 已支付 订单详情
                        busPositionText.setText("站点信息");
                        startCheckText.setText("订单详情");
                        busPositionText.setTextColor(Color.parseColor("#4d4d4d"));
                        startCheckText.setTextColor(Color.parseColor("#4d4d4d"));
                    }
                } else {
                    // 已支付 订单详情
                    busPositionText.setText("站点信息");
                    startCheckText.setText("订单详情");
                    busPositionText.setTextColor(Color.parseColor("#4d4d4d"));
                    startCheckText.setTextColor(Color.parseColor("#4d4d4d"));
                }
                // Finished means currentDate from setData is later than serviceEndDate once
                // TimeUtils turns both into second counts; an equal time still shows as paid.
                String serviceEndDateSecond = orders.get(position).serviceEndDate != null ? TimeUtils.parseDateTimeToSeconds(orders.get(position).serviceEndDate) : null;
                String currentTimeSecond = TimeUtils.parseDateTimeToSeconds(currentDate);
                if (serviceEndDateSecond != null && Long.parseLong(currentTimeSecond) > Long.parseLong(serviceEndDateSecond)) {
                    pay.setText("交易完成");
                    pay.setTextColor(Color.parseColor("#999999"));
                    money.setTextColor(Color.parseColor("#999999"));
                    routesName.setTextColor(Color.parseColor("#999999"));
                } else {
                    pay.setText("已支付");
                    pay.setTextColor(Color.parseColor("#2AB9FF"));
                    money.setTextColor(Color.parseColor("#f98700"));
                    routesName.setTextColor(Color.parseColor("#2AB9FF"));
                }
            } else if (orders.get(position).state.equals("2")) {
                busPositionText.setText("站点信息");
                startCheckText.setText("立即支付");
                pay.setText("待支付");
                pay.setTextColor(Color.parseColor("#ff0000"));
                busPositionText.setTextColor(Color.parseColor("#4d4d4d"));
                startCheckText.setTextColor(Color.parseColor("#f81845"));
                money.setTextColor(Color.parseColor("#f81845"));
                routesName.setTextColor(Color.parseColor("#2AB9FF"));

            } else if (orders.get(position).state.equals("4")) {
                busPositionText.setText("站点信息");
                startCheckText.setText("继续乘车");
                pay.setText("已失效");
                pay.setTextColor(Color.parseColor("#999999"));
                busPositionText.setTextColor(Color.parseColor("#4d4d4d"));
                startCheckText.setTextColor(Color.parseColor("#4d4d4d"));
                money.setTextColor(Color.parseColor("#999999"));
                routesName.setTextColor(Color.parseColor("#808080"));
            } else if (orders.get(position).state.equals("1")) {
                busPositionText.setText("站点信息");
                startCheckText.setText("继续乘车");
                pay.setText("已退款");
                pay.setTextColor(Color.parseColor("#999999"));
                busPositionText.setTextColor(Color.parseColor("#4d4d4d"));
                startCheckText.setTextColor(Color.parseColor("#4d4d4d"));
                money.setTextColor(Color.parseColor("#999999"));
                routesName.setTextColor(Color.parseColor("#808080"));
            }

            // Only time types "0" and "1" set an icon.
            if (orders.get(position).time_type != null) {
                if (orders.get(position).time_type.equals("0")) {
                    zw.setImageResource(R.mipmap.icon_z);
                } else if (orders.get(position).time_type.equals("1")) {
                    zw.setImageResource(R.mipmap.icon_w);
                }
            }

            // The icon shows only when partyRouteType is null or "-1".
            if (orders.get(position).partyRouteType == null ||
                    orders.get(position).partyRouteType.equals("-1")) {
                zw.setVisibility(View.VISIBLE);
            } else {
                zw.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every row; the click handlers read orders by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // Zero until setData gives a non-null list, so getView never runs without orders.
        return orders != null ? orders.size() : 0;
    }

    /**
     * Keeps the caller's list object itself, not a copy, plus the two date strings rows read, then
     * redraws every row.
     */
    public void setData(List<MyOrderModel.OrderModel> data, String selectedDate, String currentDate) {
        this.orders = data;
        this.selectedDate = selectedDate;
        this.currentDate = currentDate;
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows so getView applies the new delete-area visibility to each.
     */
    public void setEditMode(boolean editMode) {
        if (editMode) {
            this.editMode = true;
        } else {
            this.editMode = false;
        }
        notifyDataSetChanged();
    }

    public void setOnCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Receives checkbox taps with the row position; since the adapter only reads
     * selectedPositions, the implementer's updates to that list decide what is ticked after the
     * next redraw.
     */
    public interface OnCheckListener {
        void onCheckChanged(CheckBox checkBox, int position);
    }

    /**
     * Reopens seat choice for an expired or refunded order, passing its route, both stations with
     * their times, and the time type.
     */
    private void openChooseSeat(MyOrderModel.OrderModel info) {
        ChooseSeatActivity.start(context, info.routesId, info.routesName, info.upStationId,
                info.first_station, info.up_station_time, info.downStationId, info.last_station,
                info.down_station_time, info.time_type);
    }
}
