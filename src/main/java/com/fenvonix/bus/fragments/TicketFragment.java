/*
 * Shows the session user's orders in a paged pull-to-refresh list split across three tabs, each
 * tab choosing the order-type filter that loadOrders sends with the list request. Replies arrive
 * in orderCallback, which replaces the shared orders list on page 0 or appends later pages,
 * toggles the empty view, and then asks for the detail of the last order in state "2" so a
 * countdown can reload the list when it runs out. In edit mode the user ticks orders into
 * selectedPositions, subject to state and service end time, and those indices become one
 * comma-separated id string for batch deletion. Local broadcasts, EventBus events and a sticky tab
 * event drive reloads and tab switches from outside, and onDestroy undoes what onCreate registers.
 */
package com.fenvonix.bus.fragments;

import app.api.BusApi;
import api.UserSession;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.detail.OrderDetailActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.fragments.bus.MainBusFragment;
import com.fenvonix.bus.modles.BatchDeleteOrdersModel;
import com.fenvonix.bus.modles.MyOrderModel;
import com.fenvonix.bus.modles.OrderDetailsModel;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.fenvonix.bus.views.xlistview.XListView;

import adapters.MyOrderAdapter;

import app.models.BoolPairHolder;
import app.models.IntBoolHolder;
import app.models.IntFieldHolder;
import app.models.IntValueHolder;

import app.util.PromptDialogs;
import app.util.DialogManager;
import app.util.AppLog;
import app.util.TimeUtils;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import base.BaseFragment;

import callback.ApiCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class TicketFragment extends BaseFragment implements MyOrderAdapter.OnCheckListener, AdapterView.OnItemClickListener {
    /**
     * Static reference to the most recently created fragment, set in onCreate and never cleared
     * here.
     */
    private static TicketFragment instance;
    private View rootView;
    /**
     * Set true and then false within onCreate, so it is already false when onCreateView runs, and
     * a rootView inflated earlier is reused instead of being inflated again.
     */
    private boolean firstCreate;
    @BindView(R.id.ll_no_detail)
    LinearLayout ll_no_detail;
    @BindView(R.id.myorder_title)
    TitleBar mTitle;

    @BindView(R.id.btn_delete)
    Button mDetele;

    @BindView(R.id.ll_delete)
    LinearLayout mDeteleLayout;

    @BindView(R.id.list_order)
    XListView mListView;

    @BindView(R.id.tv_paid_order)
    TextView mPaidOrder;
    @BindView(R.id.paid_order_line)
    View mPaidOrderLine;

    @BindView(R.id.tv_passengers_order)
    TextView mPassengersOrder;
    @BindView(R.id.passengers_order_line)
    View mPassengersOrderLine;

    @BindView(R.id.tv_all_order)
    TextView mAllOrder;
    @BindView(R.id.all_order_line)
    View mAllOrderLine;
    @BindView(R.id.btn_all)
    Button btnAll;

    /**
     * Backing list for the adapter; selectedPositions and the click positions (minus one) index
     * into it, which is why the refresh and load-more paths clear the selection before loading.
     */
    List<MyOrderModel.OrderModel> orders = new ArrayList<>();

    private Context context;

    private int index = 0;

    /**
     * Taken from the "tag" argument unless it is -1; Bundle.getInt returns 0 for a missing key, so
     * arguments without "tag" store 0 here.
     */
    private int initialTag = -1;

    private RefreshOrderReceiver refreshReceiver = new RefreshOrderReceiver();
    private PayCancelReceiver payCancelReceiver = new PayCancelReceiver();

    /**
     * Order-type filter sent with every list request: "0" for the passengers tab (the default set
     * in onCreateView), "2" for the paid tab and an empty string for the all tab.
     */
    private String orderType = "0";
    /**
     * Zero-based page requested by loadOrders; 0 means replace the list, and any higher value
     * means append to it.
     */
    private int pageIndex = 0;
    /**
     * Set alongside each adapter.setEditMode call to record whether checkboxes are on.
     */
    private boolean editMode = false;

    /**
     * Toggled by the select-all button; true means the button currently offers to clear the
     * selection.
     */
    private boolean allSelected = false;

    /**
     * Reloads from page 0 on the "action.refresh_order" local broadcast, and first drops any
     * ticked orders and resets the delete label, because the old positions would not match the new
     * list.
     */
    class RefreshOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("action.refresh_order", intent.getAction())) {
                pageIndex = 0;
                selectedPositions.clear();
                mDetele.setText("删除订单");
                loadOrders(pageIndex);
            }
        }
    }

    /**
     * Switches to the paid tab on the "action_pay_cancel" local broadcast; paidOrder does nothing
     * when that tab is already current, so in that case no reload happens.
     */
    class PayCancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("action_pay_cancel", intent.getAction())) {
                paidOrder();
            }
        }
    }

    private MyOrderAdapter adapter;

    /**
     * Last list response; its nowTime and nowDate act as the reference clock for the adapter, for
     * the selection rules in deleteAll and onCheckChanged, and for the lunch or dinner check in
     * onItemClick.
     */
    private MyOrderModel orderResult;

    /**
     * Handles each order-list reply; the view updates below rely on onCreateView having bound the
     * views.
     */
    private ApiCallback orderCallback = new ApiCallback<MyOrderModel>() {

        @Override
        public void success(MyOrderModel model) {
            super.success(model);
            finishListRefresh();
            DialogManager.hideLoading();
            orderResult = model;
            List<MyOrderModel.OrderModel> pageOrders = model.data;
            // Cancels the countdown armed for an earlier list so it does not keep running next to
            // the one that requestUnpaidOrderDetail may arm below.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Page 0 replaces the list and, when the all tab is current, posts whether the list
            // ended up empty; later pages only append, so a null page leaves the list as it was.
            if (pageIndex == 0) {
                orders.clear();
                if (pageOrders != null) {
                    orders.addAll(pageOrders);
                }
                if(mAllOrderLine.getVisibility() == View.VISIBLE){
                    if(orders.size() == 0){
                        EventBus.getDefault().post(new BoolPairHolder(false));
                    }else{
                        EventBus.getDefault().post(new BoolPairHolder(true));
                    }
                }
            } else {
                if (pageOrders != null) {
                    orders.addAll(pageOrders);
                }
            }
            // On the paid tab, orders in state "4" are removed from the whole merged list, earlier
            // pages included, before the adapter receives it.
            if(mPaidOrder.isSelected()){
                for(Iterator iterator = orders.iterator();iterator.hasNext();){
                    String xxx = ((MyOrderModel.OrderModel)iterator.next()).state;
                    if(xxx.equals("4")){
                        iterator.remove();
                    }
                }
            }
            adapter.setData(orders, orderResult.nowTime, orderResult.nowDate);
            if (orders.size() > 0) {
                /**
                 * 有订单信息后,隐藏TipInfo,显示List
                 */
                mListView.setVisibility(View.VISIBLE);
                ll_no_detail.setVisibility(View.GONE);
                mTitle.setRightVisibility(View.VISIBLE);
            } else {
                /**
                 * 无订单信息后,隐藏List,显示TipInfo
                 */
                mListView.setVisibility(View.GONE);
                ll_no_detail.setVisibility(View.VISIBLE);
                mTitle.setRightVisibility(View.GONE);
            }

            // A page with fewer than 8 orders is treated as the last and the footer hint changes;
            // a full page of 8 leaves load-more as it was.
            if (pageOrders != null && pageOrders.size() < 8) {
                mListView.footerView.hintView.setText("没有更多数据");
            }
            /***列表加载完之后的几项操作1: 让标题获取焦点;2 :加载未支付订单***/
            mTitle.requestFocus();
            mTitle.setFocusableInTouchMode(true);
            // Runs after every successful load, so each reload re-arms the countdown from the
            // newest list.
            requestUnpaidOrderDetail();
        }

        @Override
        public void error(String message) {
            super.error(message);
            finishListRefresh();
            DialogManager.hideLoading();
            // Rolls back the increment made by onLoadMore so the next pull-up asks for the same
            // page again: a failed request for page 2 leaves pageIndex at 1, and the next
            // load-more requests 2. Page 0 stays at 0.
            if (pageIndex > 0) {
                pageIndex--;
            }
        }
    };

    /**
     * One-shot timer whose ticks do nothing; only its finish has an effect.
     */
    class CountDownRefresh extends CountDownTimer {
        public CountDownRefresh(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * On expiry the list is reloaded through the pull-to-refresh path and, if any orders
         * remain, scrolled back to the top.
         */
        @Override
        public void onFinish() {
            Log.d("TicketFragment", "onFinish: 刷新了！");
            refreshOrders();
            if (orders.size() > 0) {
                mListView.setSelection(0);
            }
        }
    }

    /**
     * Arms the reload countdown from the detail of the order chosen in requestUnpaidOrderDetail.
     */
    private ApiCallback orderDetailCallback = new ApiCallback<OrderDetailsModel>() {
        @Override
        public void success(OrderDetailsModel orderResult) {
            super.success(orderResult);
            // TimeUtils.adjustTimestamp combines the first detail entry's createTime and now with
            // the response's expire into a string that is read as whole seconds, so
            // Integer.parseInt must be able to parse it.
            String time = TimeUtils.adjustTimestamp(orderResult.data.get(0).createTime, orderResult.data.get(0).now, orderResult.expire);
            int timeInt = Integer.parseInt(time);
            // Only a positive value starts a timer: "90" gives a 90000 ms countdown with 1000 ms
            // ticks, while 0 or a negative value leaves no timer and no automatic reload.
            if (timeInt > 0) {
                countDownTimer = new CountDownRefresh(timeInt * 1000, 1000);
                countDownTimer.start();
            }
        }
    };

    /**
     * Picks the last order in state "2" in the current list, because the loop keeps overwriting
     * od, and requests its detail; with no such order or an empty list nothing is requested.
     */
    private void requestUnpaidOrderDetail() {
        if (orders.size() > 0) {
            MyOrderModel.OrderModel od = null;
            for (MyOrderModel.OrderModel order : orders) {
                if ("2".equals(order.state)) {
                    od = order;
                }
            }
            if (od == null) {
                return;
            }
            String orderId = od.id;
            String tb = od.tb;
            // An id containing "~" is cut at the first "~" before the request, so "123~2" is sent
            // as "123"; in both branches tb must parse as an int.
            if(orderId.contains("~")){
                BusApi.getInstance().getOrderDetail(orderId.substring(0, orderId.indexOf("~")), Integer.parseInt(tb), orderDetailCallback); //分段未支付那个~码应该去掉
            }else{
                BusApi.getInstance().getOrderDetail(orderId, Integer.parseInt(tb), orderDetailCallback);
            }

        }
    }
    /**
     * Timer armed by orderDetailCallback; it is cancelled when each new list arrives and in
     * onDestroy.
     */
    private CountDownRefresh countDownTimer;

    /**
     * Handles the batch-delete reply; a null type is treated as success and anything else shows a
     * failure toast.
     */
    private ApiCallback deleteCallback = new ApiCallback<BatchDeleteOrdersModel>() {
        @Override
        public void success(BatchDeleteOrdersModel ordersModel) {
            super.success(ordersModel);
            if (ordersModel.type == null) {
                PromptDialogs.showOrderResultDialog(getActivity(), "删除订单");
                pageIndex = 0;
                // editable true means the next title-button press enters edit mode again.
                editable=true;
                // initList builds a new adapter over the same orders and selectedPositions,
                // reloads page 0 (reset just above) and attaches the list listeners again.
                initList();
                editMode = false;
                adapter.setEditMode(false);
                EventBus.getDefault().post(new BoolPairHolder(true, true));
                mDeteleLayout.setVisibility(View.GONE);
                selectedPositions.clear();
                mDetele.setText("删除订单");
            } else {
                ToastUtils.showShort("删除失败");
            }
            // Dismissed after either outcome, matching the showProgressDialog call in delete.
            DialogManager.dismissProgressDialog();
        }
        @Override
        public void error(String message) {
            super.error(message);
            ToastUtils.showShort("删除失败");
            DialogManager.dismissProgressDialog();
        }
    };

    /**
     * Stops both the refresh and the load-more indicator, since either could have started the
     * load, and shows the last refresh time; mListView stays null until ButterKnife binds it in
     * onCreateView.
     */
    private void finishListRefresh() {
        if (mListView != null) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(refreshTime);
        }
    }

    /**
     * Shown as the last refresh time; keeps its initial text until the first pull-to-refresh or
     * refreshOrders call.
     */
    private String refreshTime = "还未刷新...";

    /**
     * Both handlers clear the selection and reset the select-all and delete labels, because
     * positions from the old list would not match the reloaded one.
     */
    XListView.XListViewListener listViewListener = new XListView.XListViewListener() {
        @Override

        public void onRefresh() {
            // Records the refresh moment from the device clock in a month, day, hour, minute and
            // second pattern; finishListRefresh shows it once the load ends.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss ");
            Date date = new Date(System.currentTimeMillis());
            refreshTime = simpleDateFormat.format(date);
            pageIndex = 0;
            selectedPositions.clear();
            allSelected = false;
            btnAll.setText("全选");
            mDetele.setText("删除订单");
            loadOrders(pageIndex);

        }

        @Override
        public void onLoadMore() {
            // Moves to the next page before the request; orderCallback.error undoes this if the
            // request fails.
            pageIndex = pageIndex + 1;
            allSelected = false;
            btnAll.setText("全选");
            mDetele.setText("删除订单");
            selectedPositions.clear();
            loadOrders(pageIndex);
        }

    };

    /**
     * Same page handling as orderCallback.success for a result that arrives as a ModelBase; a null
     * result only stops the indicators and the loading dialog, and a non-null one must be a
     * MyOrderModel for the cast.
     */
    private ModelBase.OnResult resultListener = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase result) {
            finishListRefresh();
            DialogManager.hideLoading();
            if (result == null) {
                return;
            }
            orderResult = (MyOrderModel) result;
            List<MyOrderModel.OrderModel> pageOrders = orderResult.data;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (pageIndex == 0) {
                orders.clear();
                if (pageOrders != null) {
                    orders.addAll(pageOrders);
                }
                if(mAllOrderLine.getVisibility() == View.VISIBLE){
                    if(orders.size() == 0){
                        EventBus.getDefault().post(new BoolPairHolder(false));
                    }else{
                        EventBus.getDefault().post(new BoolPairHolder(true));
                    }
                }
            } else {
                if (pageOrders != null) {
                    orders.addAll(pageOrders);
                }
            }
            if(mPaidOrder.isSelected()){
                for(Iterator iterator = orders.iterator();iterator.hasNext();){
                    String xxx = ((MyOrderModel.OrderModel)iterator.next()).state;
                    if(xxx.equals("4")){
                        iterator.remove();
                    }
                }
            }
            adapter.setData(orders, orderResult.nowTime, orderResult.nowDate);
            if (orders.size() > 0) {
                /**
                 * 有订单信息后,隐藏TipInfo,显示List
                 */
                mListView.setVisibility(View.VISIBLE);
                ll_no_detail.setVisibility(View.GONE);
                mTitle.setRightVisibility(View.VISIBLE);
            } else {
                /**
                 * 无订单信息后,隐藏List,显示TipInfo
                 */
                mListView.setVisibility(View.GONE);
                ll_no_detail.setVisibility(View.VISIBLE);
                mTitle.setRightVisibility(View.GONE);
            }
            if (pageOrders != null && pageOrders.size() < 8) {
                mListView.footerView.hintView.setText("没有更多数据");
            }
            /***列表加载完之后的几项操作1: 让标题获取焦点;2 :加载未支付订单***/
            mTitle.requestFocus();
            mTitle.setFocusableInTouchMode(true);
            requestUnpaidOrderDetail();

        }
    };

    /**
     * Creates the adapter over the shared selectedPositions, starts a load for the current
     * pageIndex and orderType, and wires the refresh, check and item-click listeners; called from
     * onCreateView and again after a successful delete.
     */
    private void initList() {
        mListView.setPullLoadEnable(true);
        adapter = new MyOrderAdapter<>(context,this,selectedPositions);
        mListView.setAdapter(adapter);
        loadOrders(pageIndex);
        mListView.setXListViewListener(listViewListener);
        mListView.setDividerHeight(0);
        adapter.setOnCheckListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void initTitleBar() {
        mTitle.setTitleName("我的订单");
        mTitle.setRightName("编辑");
        mTitle.setRightVisibility(View.VISIBLE);
        mTitle.setLeftVisibility(View.GONE);
        mTitle.setRightOnClickListener(new TitleRightClickListener());
    }

    /**
     * Toggles edit mode from the title's right button; on the passengers tab ("0") it only shows a
     * toast, so this button never enters edit mode there.
     */
    class TitleRightClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(orderType.equals("0")){
                ToastUtils.showShort("已支付订单无法删除");
                return;
            }
            // editable true means the list is not being edited, so this press shows the checkboxes
            // and delete bar and relabels the button; the else branch reverses that. The selection
            // is cleared in both directions.
            if(editable == true){
                mTitle.setRightName("取消");
                adapter.setEditMode(true);
                mDeteleLayout.setVisibility(View.VISIBLE);
                selectedPositions.clear();
                mDetele.setText("删除订单");
                editMode = true;
            }else {
                mTitle.setRightName("编辑");
                adapter.setEditMode(false);
                mDeteleLayout.setVisibility(View.GONE);
                selectedPositions.clear();
                editMode = false;
            }
            // Flipped after either branch, so the next press takes the other one.
            editable = !editable;
        }
    }
    /**
     * True while the title button would enter edit mode; each tab switch and each successful
     * delete reset it to true.
     */
    private boolean editable = true;

    /**
     * Each tab handler runs only while its own flag is true, then clears that flag and sets the
     * other two, so tapping the tab that is already current does nothing.
     */
    private boolean allOrderEnabled =true;
    private boolean paidOrderEnabled =true;
    private boolean passengersOrderEnabled =true;


    public TicketFragment() {
        // Required empty public constructor
    }

    /**
     * Logs the user id and the current orderType, then runs the pull-to-refresh handler, so it
     * also resets the page, the selection and the refresh time.
     */
    public void refreshOrders() {
        AppLog.log("TicketFragment", "onRefreshFailureOrder: " + UserSession.getInstance().user.getId() + "____________" + orderType);
        listViewListener.onRefresh();
    }

    /**
     * Switches to the all tab (empty orderType), reloads page 0, leaves edit mode and resets
     * select-all; it posts BoolPairHolder(true) and then BoolPairHolder(false), and orderCallback
     * posts one more when page 0 arrives.
     */
    @OnClick(R.id.tv_all_order)
    protected void allOrder() {
        if(allOrderEnabled == true){
            orderType = "";
            pageIndex = 0;
            loadOrders(0);
            EventBus.getDefault().post(new BoolPairHolder(true));
            mAllOrder.setSelected(true);
            mPaidOrder.setSelected(false);
            mPassengersOrder.setSelected(false);
            mAllOrderLine.setVisibility(View.VISIBLE);
            mPaidOrderLine.setVisibility(View.INVISIBLE);
            mPassengersOrderLine.setVisibility(View.INVISIBLE);
            mTitle.setRightName("编辑");
            adapter.setEditMode(false);
            EventBus.getDefault().post(new BoolPairHolder(false));
            mDeteleLayout.setVisibility(View.GONE);
            allSelected = false;
            btnAll.setText("全选");
            editable = true;
            allOrderEnabled = false;
            paidOrderEnabled = true;
            passengersOrderEnabled = true;
        }
    }

    /**
     * Sends every ticked order to batchDeleteOrders as one string; with nothing ticked it only
     * shows a toast.
     */
    @OnClick(R.id.btn_delete)
    protected void delete() {
        if (selectedPositions.size() > 0) {
            DialogManager.showProgressDialog(context);
            // Each order adds id-tb-planId-orderSeats, and each new entry goes in front of what
            // was built so far, so ticking position 3 and then 1 gives the entry for 1, a comma,
            // the entry for 3 and a trailing comma.
            String ids = "";
            int length = selectedPositions.size();
            for (int i = 0; i < length; i++) {
                int position = selectedPositions.get(i);
                MyOrderModel.OrderModel model = orders.get(position);
                String orderId = model.id;
                String orderTb = model.tb ;
                String orderRouteId = model.planId;
                String orderSeatId = model.orderSeats ;
                String idTb = orderId+"-"+orderTb+"-"+orderRouteId+"-"+orderSeatId;
                ids = idTb + "," + ids;
            }
            // Drops the trailing comma the loop always leaves; this branch guarantees at least one
            // entry, so ids is not empty here.
            ids = ids.substring(0, ids.length() - 1);
            BusApi.getInstance().batchDeleteOrders(ids, deleteCallback);
        } else {
            ToastUtils.showShort("未选中要删除的订单");
        }
    }

    /**
     * Selecting ticks every deletable order that has a service end date and unticks the rest;
     * deselecting clears all. With an empty list the button text still flips, but the selection
     * and the delete label stay as they were.
     */
    @OnClick(R.id.btn_all)
    protected void deleteAll() {
        allSelected = !allSelected;
        btnAll.setText(allSelected ? "取消全选"  :  "全选");
        if (orders != null && orders.size() > 0) {
            if (allSelected) {
                for (int i = 0; i < orders.size(); i++) {
                    // Orders without a service end date are skipped and keep their previous
                    // selection state.
                    if(orders.get(i).serviceEndDate==null){
                        continue;
                    }
                    String endTimeStamp = TimeUtils.parseDateTimeToSeconds(orders.get(i).serviceEndDate);
                    String nowTimeStamp = TimeUtils.parseDateTimeToSeconds(orderResult.nowDate);
                    // An order is deletable when its state is not "2" and either its state is not
                    // "0" or nowDate has reached serviceEndDate, both compared as seconds parsed
                    // from TimeUtils strings; a state "0" order ending one hour after nowDate
                    // stays unticked.
                    if (!"2".equals(orders.get(i).state) && (!orders.get(i).state.equals("0") || Long.parseLong(nowTimeStamp) >= Long.parseLong(endTimeStamp))) {
                        if (!selectedPositions.contains(i)) {
                            selectedPositions.add(i);
                        }
                    }else {
                        if (selectedPositions.contains(i)) {
                            // new Integer(i) makes this List.remove(Object), which removes the
                            // value i; remove(i) would remove by index instead.
                            selectedPositions.remove(new Integer(i));
                        }
                    }
                }
                if (selectedPositions.size() > 0) {
                    ToastUtils.showShort("除已支付/待支付的订单之外，都已勾选！");
                } else {
                    ToastUtils.showShort("抱歉！没有相应的订单！");
                }
            } else {
                selectedPositions.clear();
            }
            adapter.notifyDataSetChanged();
            // The count is shown only when something is ticked: three ticks give the base text
            // followed by "(3)".
            mDetele.setText("删除订单" + (selectedPositions.size() == 0 ? "" : ("(" + selectedPositions.size() + ")")));
        }
    }

    /**
     * Positions in orders that are ticked for deletion; the same list object goes to each adapter
     * built in initList, and the refresh and load-more handlers and the edit-mode toggles clear
     * it.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    /**
     * Called by the adapter when a row's checkbox changes; refuses non-deletable orders with a
     * toast and unchecks the box, otherwise toggles the position and updates the count on the
     * delete label.
     */
    @Override
    public void onCheckChanged(CheckBox button, int position) {
        String endTimeStamp = TimeUtils.parseDateTimeToSeconds(orders.get(position).serviceEndDate);
        String nowTimeStamp = TimeUtils.parseDateTimeToSeconds(orderResult.nowDate);
        // State "0" orders whose end time, in seconds, is still after nowDate are refused.
        if (orders.get(position).state.equals("0")&& Long.parseLong(nowTimeStamp) < Long.parseLong(endTimeStamp)) {
            ToastUtils.showShort("已支付订单无法删除");
            button.setChecked(false);
            return;
        }
        if (orders.get(position).state.equals("2")) {
            ToastUtils.showShort("待支付订单无法删除");
            button.setChecked(false);
            return;
        }
        if (selectedPositions.contains(position)) {
            // indexOf finds where the value sits, and remove(int) then removes at that index
            // rather than the value itself.
            selectedPositions.remove(selectedPositions.indexOf(position));
        } else {
            selectedPositions.add(position);
        }
        if (selectedPositions.size() >= 1) {
            mDetele.setText("删除订单" + "(" + selectedPositions.size() + ")");
        } else {
            mDetele.setText("删除订单");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, the progress dialog and the refresh-receiver registration.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate; because refreshEntList is a sticky subscriber,
        // registering can deliver a pending IntValueHolder at once, which it ignores while the
        // views are unbound, so onCreateView applies that sticky event itself.
        EventBus.getDefault().register(this);
        firstCreate = true;
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getInt("tag") != -1) {
            initialTag = getArguments().getInt("tag");
        }
        // From here on, instance points at this fragment.
        instance = this;
        // 注册接收刷新订单的广播
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("action.refresh_order"));
        // 注册取消支付的广播
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(payCancelReceiver,new IntentFilter("action_pay_cancel"));
        // firstCreate was set true above, so this check never returns early and the flag always
        // ends up false.
        if(!firstCreate) {
            return;
        }
        firstCreate = false;
    }

    /**
     * Reuses the view inflated earlier when there is one, detaching it from its old parent first,
     * because a view can have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ((!firstCreate) && (rootView != null)) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.activity_my_order, container, false);
        ButterKnife.bind(this,rootView);
        // Each fresh inflation starts on the passengers tab with orderType "0"; the sticky tab
        // event below can change that before initList makes its first request.
        orderType = "0";
        mPassengersOrder.setSelected(true);
        mPassengersOrderLine.setVisibility(View.VISIBLE);
        mAllOrder.setSelected(false);
        mAllOrderLine.setVisibility(View.INVISIBLE);
        mPaidOrderLine.setSelected(false);
        mPaidOrderLine.setVisibility(View.INVISIBLE);
        initTitleBar();
        // Applies the pending sticky tab event now that the views are bound; refreshEntList starts
        // its own page-0 load, and initList then requests again with the same orderType.
        IntValueHolder stickyTab = EventBus.getDefault().getStickyEvent(IntValueHolder.class);
        if (stickyTab != null) {
            refreshEntList(stickyTab);
        }
        initList();
        return rootView;
    }

    /**
     * Undoes the EventBus and local broadcast registrations from onCreate and cancels any reload
     * countdown, so it cannot fire after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        dismissLoading();
        super.onDestroy();
        mTitle.setRightName("编辑");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payCancelReceiver);

    }

    /**
     * Opens the order detail screen for the tapped row, passing its identifiers, stations, times
     * and a buttonType flag.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions run one ahead of orders indices, so position 1 reads orders.get(0).
        String orderID = orders.get(position - 1).id;
        String orderTb = orders.get(position - 1).tb;
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("id", orderID);
        intent.putExtra("tb", orderTb);
        intent.putExtra("startId", orders.get(position-1).upStationId);
        intent.putExtra("endId", orders.get(position-1).downStationId);
        intent.putExtra("routesId", orders.get(position-1).routesId);
        intent.putExtra("create_time",orders.get(position-1).create_time);
        intent.putExtra("startName",orders.get(position - 1).first_station);
        intent.putExtra("endName",orders.get(position - 1).last_station);
        intent.putExtra("up_station_Time",orders.get(position - 1).up_station_time);
        intent.putExtra("down_station_Time",orders.get(position - 1).down_station_time);
        // buttonType is "0" only for a state "0" order whose service end date (its first ten
        // characters, yyyy-MM-dd) is today on the device clock and whose time_type is "0" at lunch
        // time or "1" at dinner time by the server's nowTime; every other case gives "1".
        if(orders.get(position - 1).state.equals("0")){
            if(orders.get(position - 1).serviceEndDate != null && orders.get(position - 1).serviceEndDate.substring(0, 10).equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))){
                if(orders.get(position - 1).time_type .equals( "0") && TimeUtils.isLunchTime(orderResult.nowTime)){
                    intent.putExtra("buttonType", "0");
                }else if(orders.get(position - 1).time_type.equals( "1") && TimeUtils.isDinnerTime(orderResult.nowTime)){
                    intent.putExtra("buttonType", "0");
                }else {
                    intent.putExtra("buttonType", "1");
                }
            }else {
                intent.putExtra("buttonType", "1");
            }
        }else {
            intent.putExtra("buttonType", "1");
        }
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * “未支付订单”按钮点击事件
     */
    @OnClick(R.id.tv_paid_order)
    protected void paidOrder() {
        // Switches to the paid tab (orderType "2"), leaves edit mode, clears the selection and
        // reloads page 0; the pay-cancel broadcast also calls this. Because this tab is now
        // selected, orderCallback drops state "4" orders from what it loads.
        if(paidOrderEnabled == true){
            orderType = "2";
            pageIndex = 0;
            EventBus.getDefault().post(new BoolPairHolder(false));
            mPaidOrder.setSelected(true);
            mAllOrder.setSelected(false);
            mPassengersOrder.setSelected(false);
            mPaidOrderLine.setVisibility(View.VISIBLE);
            mAllOrderLine.setVisibility(View.INVISIBLE);
            mPassengersOrderLine.setVisibility(View.INVISIBLE);
            mTitle.setRightName("编辑");
            adapter.setEditMode(false);
            selectedPositions.clear();
            mDeteleLayout.setVisibility(View.GONE);
            allSelected = false;
            btnAll.setText("全选");
            editable = true;
            allOrderEnabled = true;
            paidOrderEnabled = false;
            passengersOrderEnabled = true;
            loadOrders(pageIndex);
        }
    }

    /**
     * “乘车订单”按钮点击事件
     */
    @OnClick(R.id.tv_passengers_order)
    protected void passengersOrder() {
        // Switches to the passengers tab (orderType "0") with the same resets as the other tabs,
        // plus the delete label, then reloads page 0; onTabEditChanged also calls this.
        if(passengersOrderEnabled == true){
            orderType = "0";
            pageIndex = 0;
            mPassengersOrder.setSelected(true);
            mAllOrder.setSelected(false);
            mPaidOrder.setSelected(false);
            mPassengersOrderLine.setVisibility(View.VISIBLE);
            mPaidOrderLine.setVisibility(View.INVISIBLE);
            mAllOrderLine.setVisibility(View.INVISIBLE);
            mTitle.setRightName("编辑");
            adapter.setEditMode(false);
            EventBus.getDefault().post(new BoolPairHolder(false));
            selectedPositions.clear();
            mDeteleLayout.setVisibility(View.GONE);
            allSelected = false;
            btnAll.setText("全选");
            mDetele.setText("删除订单");
            editable = true;
            allOrderEnabled = true;
            paidOrderEnabled = true;
            passengersOrderEnabled = false;
            loadOrders(pageIndex);
        }
    }

    /**
     * “前往购票”按钮点击事件，延时切换到购票页
     */
    @OnClick(R.id.qianwanggoupiao)
    protected void qianwanggoupiao() {
        // After 400 ms, shows MainBusFragment, posts IntFieldHolder(0) and selects the bus tab;
        // the host activity must be a MainActivity for the cast.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                MainActivity mainActv = (MainActivity) getActivity();
                mainActv.showFragment(MainBusFragment.class);
                EventBus.getDefault().post(new IntFieldHolder(0));
                mainActv.setCurrentTab(R.id.main_tab_bus);
            }
        }, 400);
    }

    /**
     * Sticky subscriber on the main thread; onCreateView also calls it directly with the stored
     * sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshEntList(IntValueHolder intValue) {
        // Returns early while ButterKnife has not yet bound the views, as when registering in
        // onCreate delivers the sticky event.
        if (mPaidOrder == null) {
            return;
        }
        int refresh = intValue.value;
        // Value 0 selects the paid tab and 1 the passengers tab; any other value keeps the current
        // tab and only reloads.
        switch (refresh){
            case 0:
                orderType = "2";
                mPaidOrder.setSelected(true);
                mPaidOrderLine.setVisibility(View.VISIBLE);
                mAllOrder.setSelected(false);
                mAllOrderLine.setVisibility(View.INVISIBLE);
                mPassengersOrder.setSelected(false);
                mPassengersOrderLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                orderType = "0";
                mPassengersOrder.setSelected(true);
                mPassengersOrderLine.setVisibility(View.VISIBLE);
                mAllOrder.setSelected(false);
                mAllOrderLine.setVisibility(View.INVISIBLE);
                mPaidOrder.setSelected(false);
                mPaidOrderLine.setVisibility(View.INVISIBLE);
                break;
        }
        // Only the all-tab flag is reset here; the paid and passengers flags keep their previous
        // values.
        allOrderEnabled = true;
        // Resets pageIndex and reloads page 0.
        pageIndex = 0;
        loadOrders(0);
    }

    @Subscribe
    public void onTabEditChanged(IntBoolHolder holder) {
        // Only value 0 is handled: selected switches to the passengers tab, otherwise enabled
        // turns edit mode on with a fresh selection and false turns it off; this path changes
        // neither editable nor the title text.
        if (holder.value == 0) {
            if (holder.selected) {
                passengersOrder();
            } else {
                if (holder.enabled) {
                    adapter.setEditMode(true);
                    mDeteleLayout.setVisibility(View.VISIBLE);
                    selectedPositions.clear();
                    mDetele.setText("删除订单");
                    editMode = true;
                    allSelected = false;
                    btnAll.setText("全选");
                } else {
                    adapter.setEditMode(false);
                    mDeteleLayout.setVisibility(View.GONE);
                    selectedPositions.clear();
                    editMode = false;
                }
            }
        }
    }

    private Handler handler = new Handler();

    /**
     * Called from onDestroy so no progress dialog outlives the fragment.
     */
    private void dismissLoading() {
        DialogManager.dismissProgressDialogSafely();
    }

    /**
     * Requests one page for the current orderType and user, with the id and page sent as strings;
     * the parameter shadows the field, and the reply goes to orderCallback.
     */
    private void loadOrders(int pageIndex) {
        BusApi.getInstance().getOrderList(UserSession.getInstance().user.getId() + "", orderType, pageIndex + "", orderCallback);
    }
}
