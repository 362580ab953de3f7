/*
 * Shows one shuttle order. start() packs the order id and archive flag into the intent. Every
 * onResume reads both extras back and asks BusApi for the detail, so the screen refreshes each
 * time it comes back into view. detailCallback copies the order fields into the text views. The
 * pay button switches the shared MainActivity to its bus tab, posts an event and closes this
 * screen.
 */
package com.fenvonix.bus.activitys.detail;

import app.api.BusApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.fragments.bus.MainBusFragment;
import com.fenvonix.bus.modles.ShuttleDetailModel;
import com.fenvonix.bus.views.titlebar.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import listener.BackClickListener;

import app.models.IntFieldHolder;

import callback.ApiCallback;

public class ShuttleOrderDetailActivity extends BaseActivity {
    @BindView(R.id.shuttle_tv_start)
    TextView tvStart;                   //起点站

    @BindView(R.id.shuttle_tv_end)
    TextView tvEnd;                     //终点站

    @BindView(R.id.shuttle_tv_line)
    TextView tvLineName;               //班车线路名

    @BindView(R.id.shuttle_tv_date)
    TextView tvDate;                    //日期

    @BindView(R.id.shuttle_tv_bus_num)
    TextView tvBusLineNum;             //线路编号

    @BindView(R.id.shuttle_tv_real_pay)
    TextView tvRealPay;              //实付款

    @BindView(R.id.shuttle_tv_bus_time)
    TextView tvCreateTime;              //创建订单时间

    @BindView(R.id.shuttle_ll_order_number)
    TextView tvOrderNumber;          //订单号

    @BindView(R.id.shuttle_btn_pay)
    Button btnPay;

    @BindView(R.id.shuttle_order_detail_title)
    TitleBar tlBar;

    @BindView(R.id.shuttle_tv_bus_state)
    TextView tvOrderState;

    private String orderId;     //订单id
    /**
     * Defaults to 0 when the extra is absent, and is passed to getShuttleDetail unchanged.
     */
    private int isArchived;         //是否归档

    /**
     * Only the first element of the list is used. A null or empty list, like a missing order info
     * block, leaves every field at its layout default.
     */
    private ApiCallback<List<ShuttleDetailModel>> detailCallback = new ApiCallback<List<ShuttleDetailModel>>() {
        @Override
        public void success(List<ShuttleDetailModel> shuttleDetailModels) {
            if (shuttleDetailModels == null || shuttleDetailModels.isEmpty()){
                return;
            }
            ShuttleDetailModel.OrderInfoBean orderInfo = shuttleDetailModels.get(0).getOrderInfo();
            if (orderInfo==null){
                return;
            }
            // The route name fills both the line name and the line number views. Each field below
            // is written only when non-empty, so an empty value keeps the text from an earlier
            // load.
            if (!TextUtils.isEmpty(orderInfo.getRouteName())){
                tvBusLineNum.setText(orderInfo.getRouteName());
                tvLineName.setText(orderInfo.getRouteName());
            }
            if (!TextUtils.isEmpty(orderInfo.getUp_station_name())){
                tvStart.setText(orderInfo.getUp_station_name());
            }
            if (!TextUtils.isEmpty(orderInfo.getDown_station_name())){
                tvEnd.setText(orderInfo.getDown_station_name());
            }
            if (!TextUtils.isEmpty(orderInfo.getSumPrice())){
                tvRealPay.setText(orderInfo.getSumPrice());
            }
            if (!TextUtils.isEmpty(orderInfo.getOrderNumber())){
                tvOrderNumber.setText(orderInfo.getOrderNumber());
            }
            if (!TextUtils.isEmpty(orderInfo.getCreateTime())){
                tvCreateTime.setText(orderInfo.getCreateTime());
            }
            if (!TextUtils.isEmpty(orderInfo.getServiceDate())){
                tvDate.setText(orderInfo.getServiceDate());
            }

            // A state outside 0 to 4 matches no case and leaves the status text as it was.
            int state = orderInfo.getState();
            switch (state){
                case 0://已支付
                    tvOrderState.setText("已支付");
                    break;
                case 1://已退款
                    tvOrderState.setText("已退款");
                    break;
                case 2://未支付
                    tvOrderState.setText("待支付");
                    break;
                case 3://交易失败
                    tvOrderState.setText("交易失败");
                    break;
                case 4://已失效
                    tvOrderState.setText("已失效");
                    break;
            }

        }

        // Errors are ignored, so a failed load leaves whatever the screen already showed.
        @Override
        public void error(String errMsg) {

        }
    };

    /**
     * If getIntent() returned null, orderId would keep its previous value, null on the first load,
     * and the request would still be sent.
     */
    private void loadDetail() {
        if (getIntent()!=null){
            orderId = getIntent().getStringExtra("order_id");
            isArchived = getIntent().getIntExtra("isArchived",0);
        }
        BusApi.getInstance().getShuttleDetail(orderId, isArchived, detailCallback );
    }

    private void setupTitleBar() {
        tlBar.setTitleName("订单详情");
        tlBar.setLeftOnClickListener(new BackClickListener(this,"false"));
        tlBar.setLeftVisibility(View.VISIBLE);
    }

    /**
     * The extra keys here must match the ones loadDetail reads back.
     */
    public static void start(Context context, String orderId, int isArchived) {
        Intent intent = new Intent(context, ShuttleOrderDetailActivity.class);
        intent.putExtra("order_id", orderId );
        intent.putExtra("isArchived", isArchived);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuttle_order_detail);
        ButterKnife.bind(this);
        setupTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches on every return to the screen, for
        // example after a payment elsewhere changes the order state.
        loadDetail();
    }

    @OnClick(R.id.shuttle_btn_pay)
    public void toMainActivity() {
        // Relies on MainActivity.instance having been set. If that activity is finishing, the
        // click does nothing and this screen stays open.
        if (!MainActivity.instance.isFinishing()){
            //先切换到班车页，再发送事件通知该页面
            MainActivity.instance.showFragment(MainBusFragment.class);
            MainActivity.instance.selectTab(R.id.main_tab_bus);
            EventBus.getDefault().post(new IntFieldHolder(1));
            finish();
        }
    }
}
