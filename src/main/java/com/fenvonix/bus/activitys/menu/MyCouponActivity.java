/*
 * Shows the user's coupons in a paged pull-to-refresh list and lets them redeem a coupon code.
 * loadCoupons requests one page through BusApi. couponListCallback then either replaces the list
 * (page 0) or appends to it, and switches between the list and an empty-state view. Refresh,
 * load-more and the callbacks all share pageIndex, so it must already hold the requested page when
 * a reply arrives. When the screen is opened with a route id and a sooner-or-later value, tapping
 * a coupon returns its id and price to the caller.
 */
package com.fenvonix.bus.activitys.menu;

import app.api.BusApi;
import api.UserSession;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.adapter.MyCouponAdapter;
import com.fenvonix.bus.modles.MyCouponsModeler;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.views.ClearEditText;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.fenvonix.bus.views.xlistview.XListView;

import app.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import listener.BackClickListener;

import callback.ApiCallback;

public class MyCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener, ClearEditText.OnClearTextListener {

    private MyCouponAdapter couponAdapter;

    @BindView(R.id.my_coupon_title)
    TitleBar mTitle;
    @BindView(R.id.list_my_coupon)
    XListView mlistView;
    @BindView(R.id.iv_bg)
    TextView mBg;
    @BindView(R.id.coupon_btn_convert)
    Button btnConvert;
    @BindView(R.id.coupon_et_number)
    ClearEditText etCouponCode;

    /**
     * Page last requested, where 0 is the first page. Load-more increments it before requesting,
     * and a failed request steps it back.
     */
    private int pageIndex = 0;

    List<MyCouponsModeler.DataModel> coupons = new ArrayList<>();
    private String routeId = "";
    /**
     * Both stay empty unless the intent carries both extras. An empty routeId makes onItemClick
     * ignore taps.
     */
    private String soonerOrLater = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);

        ButterKnife.bind(this);
        // The extras are taken only as a pair; if just one is present, both fields keep their
        // empty values.
        if (getIntent().getStringExtra("routesId") != null && getIntent().getStringExtra("soonerOrLater") != null) {
            routeId = getIntent().getStringExtra("routesId");
            soonerOrLater = getIntent().getStringExtra("soonerOrLater");
        }

        initTitleBar();
        initListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still shown by a redeem request that was in flight when the
        // screen was destroyed.
        dismissProgress();
    }

    /**
     * Ends whichever animation is running, refresh or load-more, and shows the last refresh time.
     * The null check covers a reply that arrives after unbind has cleared mlistView.
     */
    private void finishRefresh() {
        if (mlistView != null) {
            mlistView.stopRefresh();
            mlistView.stopLoadMore();
            mlistView.setRefreshTime(refreshTimeText);
        }
    }

    private void initListView() {

        mlistView.setPullLoadEnable(true);

        couponAdapter = new MyCouponAdapter(this);
        // The first page is requested at once with pageIndex 0, so its reply replaces the list.
        loadCoupons(pageIndex);

        mlistView.setXListViewListener(xListViewListener);
        mlistView.setDividerHeight(0);
        mlistView.setAdapter(couponAdapter);
        mlistView.setOnItemClickListener(this);
    }

    private String refreshTimeText = "还未刷新...";

    XListView.XListViewListener xListViewListener = new XListView.XListViewListener() {
        @Override
        public void onLoadMore() {
            pageIndex++;
            loadCoupons(pageIndex);
        }

        @Override
        public void onRefresh() {
            // The timestamp is stored before loading, so finishRefresh shows when this refresh
            // started.
            SimpleDateFormat date = new SimpleDateFormat("MM月dd日 HH:mm:ss ");
            Date curDate = new Date(System.currentTimeMillis());
            refreshTimeText = date.format(curDate);
            pageIndex = 0;
            loadCoupons(pageIndex);
        }
    };

    private void initTitleBar() {
        mTitle.setTitleName("我的优惠券");
        if (getIntent().getStringExtra("pay") == null) {
            mTitle.setLeftOnClickListener(new BackClickListener(this, "true"));
        } else {
            mTitle.setLeftOnClickListener(new BackClickListener(this, "false"));
        }
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setLeftOnClickListener(new BackClickListener(this, ""));
        mTitle.setRightVisibility(View.INVISIBLE);
        etCouponCode.setOnClearTextListener(this);
    }

    /**
     * Redeems the typed code; an empty field only shows a toast. The progress dialog stays up
     * until convertCallback dismisses it.
     */
    @OnClick(R.id.coupon_btn_convert)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_btn_convert:
                if (!TextUtils.isEmpty(etCouponCode.getText().toString())){
                    showProgress("正在处理,请稍候");
                    BusApi.getInstance().receiveCouponCode(etCouponCode.getText().toString(), convertCallback);
                }else{
                    ToastUtils.showShort("兑换码不能为空");
                }
                break;
        }
    }

    //回调
    private ModelBase.OnResult couponResultCallback = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase str) {
            finishRefresh();

            if (str == null) {
                return;
            }

            List<MyCouponsModeler.DataModel> data = ((MyCouponsModeler) str).data;
            if (pageIndex == 0) {
                coupons.clear();
                coupons.addAll(data);
            } else {
                coupons.addAll(data);
            }
            couponAdapter.setCoupons(coupons);
            if (coupons.size() > 0) {
                mlistView.setVisibility(View.VISIBLE);
                mBg.setVisibility(View.GONE);
            } else {
                mBg.setVisibility(View.VISIBLE);
                mlistView.setVisibility(View.GONE);
            }
            if (data.size() < 8) {
                mlistView.footerView.hintView.setText("没有更多数据");
            }
        }
    };

    //回调
    private ApiCallback couponListCallback = new ApiCallback<MyCouponsModeler>() {
        @Override
        public void success(MyCouponsModeler response) {
            super.success(response);
            finishRefresh();

            List<MyCouponsModeler.DataModel> data = response.data;

            // Page 0 discards what was shown before, for example after a refresh or a redeemed
            // code. Later pages are appended to the same list.
            if (pageIndex == 0) {
                coupons.clear();
                coupons.addAll(data);
            } else {
                coupons.addAll(data);
            }
            couponAdapter.setCoupons(coupons);
            if (coupons.size() > 0) {
                mlistView.setVisibility(View.VISIBLE);
                mBg.setVisibility(View.GONE);
            } else {
                mBg.setVisibility(View.VISIBLE);
                mlistView.setVisibility(View.GONE);
            }
            // A page with fewer than 8 entries is taken as the last one, and the footer hint
            // changes to say there is no more data.
            if (data.size() < 8) {
                mlistView.footerView.hintView.setText("没有更多数据");
            }
        }

        @Override
        public void error(String msg) {
            super.error(msg);
            finishRefresh();
            // Undoes the increment from onLoadMore so the failed page is retried. For example, if
            // loading page 2 fails, pageIndex goes back to 1, and the next load-more asks for page
            // 2 again. A failed page 0 stays at 0.
            if (pageIndex > 0) {
                pageIndex--;
            }
        }
    };

    private ApiCallback convertCallback = new ApiCallback() {
        @Override
        public void completed() {
            // After a successful redemption, the list is reloaded from page 0 so the new coupon
            // appears.
            super.completed();
            dismissProgress();
            ToastUtils.showShort("优惠券领取成功");
            pageIndex = 0;
            loadCoupons(pageIndex);
        }

        @Override
        public void error(String msg) {
            dismissProgress();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击优惠券返回
        if (!routeId.equals("")) {
            Intent intent = getIntent();
            // The list position is shifted down by one before indexing, so position 1 selects
            // coupons[0]. The id and price go into the starting intent, which is returned with
            // result code 1.
            intent.putExtra("couponId", coupons.get(position - 1).id);
            intent.putExtra("coupon", coupons.get(position - 1).price);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * 获取优惠券列表
     */
    private void loadCoupons(int page) {
        // The user id and page number are sent as strings. routeId and soonerOrLater are empty
        // when the screen was opened without them.
        BusApi.getInstance().getCouponList(UserSession.getInstance().user.getId() + "", routeId, soonerOrLater, page + "", couponListCallback);
    }

    @Override
    public void clear() {
        // Called through ClearEditText's clear listener, which was registered in initTitleBar; it
        // empties the code field.
        etCouponCode.setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
