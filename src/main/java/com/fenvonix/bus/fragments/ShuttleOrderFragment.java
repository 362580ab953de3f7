/*
 * Shows the user's shuttle orders in a paged, pull-to-refresh list with two tabs and a delete mode
 * for removing several orders at once. The paid tab loads with status "0" and the all tab with an
 * empty status. Every fetch goes through loadOrders with the shared page counter and lands in
 * loadCallback, which replaces the list on page 0, appends on later pages, switches the empty view
 * and stops the refresh or load-more indicator. Delete mode is set by setDeleteMode, either
 * directly or from EventBus events, and shows the select-all/delete bar only on the all tab. A
 * delete sends the selected ids to BusApi, and deleteCallback then reloads page 0. The root view
 * is inflated once and reused, and firstLoad, set in onCreate and cleared in onActivityCreated,
 * limits the automatic first fetch to a single run.
 */
package com.fenvonix.bus.fragments;

import app.api.BusApi;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.detail.ShuttleOrderDetailActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.adapter.ShuttleOrderAdapter;
import com.fenvonix.bus.fragments.bus.MainBusFragment;
import com.fenvonix.bus.modles.ShuttleOrderModel;
import com.fenvonix.bus.views.xlistview.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.models.IntBoolHolder;
import app.models.BoolPairHolder;
import app.models.RefreshListEvent;
import app.models.IntFieldHolder;

import app.util.DateFormatter;
import app.util.DialogManager;
import app.util.ToastUtils;
import app.util.PromptDialogs;

import java.util.Date;
import java.util.List;

import base.BaseFragment;

import callback.ApiCallback;

import org.greenrobot.eventbus.ThreadMode;

public class ShuttleOrderFragment extends BaseFragment implements ShuttleOrderAdapter.OnSelectChangeListener, XListView.XListViewListener, AdapterView.OnItemClickListener {

    @BindView(R.id.shuttle_order_tab_paid)
    TextView tabPaid;
    @BindView(R.id.shuttle_order_tab_all)
    TextView tabAll;
    @BindView(R.id.shuttle_list_order)
    XListView shuttleListOrder;
    @BindView(R.id.shuttle_ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.shuttle_ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.btn_all)
    Button btnAll;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.qianwanggoupiao)
    Button btnToMainPage;
    /**
     * Stored in onAttach and used for dialogs and for starting the detail screen.
     */
    private Context context;
    /**
     * 页码
     */
    private int page = 0;

    //删除订单回调
    private ApiCallback deleteCallback = new ApiCallback() {
        // Runs after a delete request finishes. It restarts at page 0 on whichever tab is
        // selected, so the deleted orders disappear from the list.
        @Override
        public void completed() {
            super.completed();
            dismissLoading();
            //删除成功
            page = 0;
            loadOrders(page, tabPaid.isSelected() ? "0" : "");
            PromptDialogs.showOrderResultDialog(context, "删除订单");
            EventBus.getDefault().post(new BoolPairHolder(true));
        }

        @Override
        public void error(String message) {
            // On failure only the progress dialog is closed; the list and the already-cleared
            // selection are left as they are.
            dismissLoading();
        }
    };


    private View rootView;
    /**
     * True while the list shows selection boxes for deletion; it also suppresses the
     * BoolPairHolder(true) post after a first-page load.
     */
    private boolean deleteMode;
    /**
     * 全选
     */
    private boolean allSelected = false;
    private ShuttleOrderAdapter adapter;
    /**
     * True from onCreate until the first onActivityCreated, and also used by onCreateView to force
     * a fresh inflate.
     */
    private boolean firstLoad;
    private int lastPosition = -1;

    private ApiCallback loadCallback = new ApiCallback<List<ShuttleOrderModel>>() {
        @Override
        public void success(List<ShuttleOrderModel> list) {
            if (list != null) {
                if (page == 0) {
                    shuttleListOrder.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    shuttleListOrder.setSelection(0);
                    if (!deleteMode && tabAll.isSelected()) {
                        EventBus.getDefault().post(new BoolPairHolder(true));
                    }
                }
                // The second argument is true only for page 0, so the first page replaces the
                // adapter's items and later pages are added to them.
                adapter.updateOrders(list, page == 0);
            } else if (page == 0) {
                EventBus.getDefault().post(new BoolPairHolder(false));
                llEmpty.setVisibility(View.VISIBLE);
                shuttleListOrder.setVisibility(View.GONE);
            }
            // The footer hint assumes a full page holds at least 8 orders: a batch of 8 leaves the
            // "load more" hint, while a batch of 7 or a null list shows the "no more data" hint.
            if(list != null && list.size() >= 8){
                shuttleListOrder.footerView.hintView.setText("松开载入更多");
            }else {
                shuttleListOrder.footerView.hintView.setText("没有更多数据了");
            }

            if (page == 0) {
                shuttleListOrder.stopRefresh();
            }else{
                shuttleListOrder.stopLoadMore();
            }
        }

        @Override
        public void error(String message) {
            llEmpty.setVisibility(View.GONE);
            shuttleListOrder.setVisibility(View.VISIBLE);
            adapter.clearOrders();
            shuttleListOrder.footerView.hintView.setText("当前网络不佳,请重新拉取");
            EventBus.getDefault().post(new BoolPairHolder(false));

            if (page == 0) {
                shuttleListOrder.stopRefresh();
            }else{
                shuttleListOrder.stopLoadMore();
            }
            page = 0;
        }
    };

    /**
     * Clears paging and selection state and updates the refresh timestamp, but does not fetch;
     * callers follow it with loadOrders.
     */
    private void resetList() {
        shuttleListOrder.setRefreshTime(DateFormatter.format(new Date()));

        page = 0;
        allSelected = false;
        btnAll.setText("全选");
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    /**
     * Restarts from the first page of the currently selected tab.
     */
    private void reloadFirstPage() {
        page = 0;
        loadOrders(page, tabPaid.isSelected() ? "0" : "");

    }


    /**
     * 设置界面订单状态，是否为订单管理界面
     *
     * @param deleteMode 是否为删除界面
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;

        //根据标签设置订单管理界面中全选和删除界面是否可见
        if (deleteMode) {
            // The select-all/delete bar appears only on the all tab; on the paid tab, delete mode
            // changes the adapter but keeps the bar hidden.
            int visibility = tabAll.isSelected() ? View.VISIBLE : View.GONE;
            llDelete.setVisibility(visibility);
        } else {
            llDelete.setVisibility(View.GONE);
        }

        adapter.setDeleteMode(deleteMode);
        // Each switch into or out of delete mode drops the previous selection and resets the
        // select-all label, so no stale selection carries over.
        adapter.clearSelection();
        allSelected = false;
        btnAll.setText("全选");
    }


    @Override
    public void onLoadMore() {
        //更行数据，page加1
        page = page + 1;
        loadOrders(page, tabPaid.isSelected() ? "0" : "");

    }

    @Override
    public void onSelectCountChanged(int count) {
        if (count > 0) {
            btnDelete.setText("删除订单(" + count + ")");
        } else {
            btnDelete.setText("删除订单");
            if (allSelected) {
                allSelected = false;
                btnAll.setText("全选");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!firstLoad) {
            //不未首次则不重新加载数据
            return;
        }
        firstLoad = false;
        if (!deleteMode) {
            reloadFirstPage();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoad = true;
        EventBus.getDefault().register(this);//注册EventBus接收事件
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (firstLoad || rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_shuttle, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        // Binding and adapter setup run only on a fresh inflate; the paid tab starts selected.
        ButterKnife.bind(this, rootView);
        tabPaid.setSelected(true);
        adapter = new ShuttleOrderAdapter(getContext());
        adapter.setOnSelectChangeListener(this);
        shuttleListOrder.setAdapter(adapter);
        shuttleListOrder.setVisibility(View.VISIBLE);
        shuttleListOrder.setXListViewListener(this);
        shuttleListOrder.setOnItemClickListener(this);
        shuttleListOrder.setRefreshTime(DateFormatter.format(new Date()));//设置时间

        shuttleListOrder.setPullRefreshEnable(true);
        shuttleListOrder.setPullLoadEnable(true);
        return rootView;
    }

    @OnClick({R.id.btn_all, R.id.btn_delete})
    public void onDeleteLayoutBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all:
                allSelected = !allSelected;
                btnAll.setText(allSelected ? "取消全选" : "全选");
                // The toast depends on whether selectAll actually selected anything; the adapter
                // decides which orders can be selected.
                if (allSelected) {
                    adapter.selectAll();
                    if (adapter.getSelectedCount() == 0) {
                        ToastUtils.showShort("没有相应的订单");
                    } else {
                        ToastUtils.showShort("除已支付的订单之外，都已勾选！");
                    }
                } else {
                    adapter.deselectAll();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_delete:
                // Deleting with nothing selected only shows a toast and stays in delete mode.
                if (adapter.getSelectedCount() == 0) {
                    ToastUtils.showShort("未选中要删除的订单");
                } else {
                    DialogManager.showProgressDialog(context);
                    StringBuffer sb = new StringBuffer();
                    // Each selected adapter index becomes "id-archivedFlag" followed by a comma,
                    // and the last comma is then removed. For example, two orders could give
                    // "12-0,15-1". The selection is non-empty here, so the deleteCharAt always has
                    // a trailing comma to remove.
                    for (int i : adapter.getSelectedPositions().keySet()) {
                        ShuttleOrderModel orderModel = (ShuttleOrderModel) adapter.getItem(i);

                        sb.append(orderModel.getId());
                        sb.append("-");
                        sb.append(orderModel.getIsArchived());
                        sb.append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);

                    //ids参数格式是orderId-是否为历史订单,逗号分割
                    BusApi.getInstance().deleteShuttleOrders(sb.toString(), deleteCallback);

                    //取消订单管理
                    ShuttleOrderFragment.this.setDeleteMode(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销EventBus接收事件
        dismissLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 1 || position > adapter.getCount()) {
            return;
        }
        ShuttleOrderModel orderModel = (ShuttleOrderModel) adapter.getItem(position - 1);
        ShuttleOrderDetailActivity.start(context, orderModel.getId(), orderModel.getIsArchived());
    }

    @Override
    public void onRefresh() {
        resetList();
        loadOrders(page, tabPaid.isSelected() ? "0" : "");
    }

    /**
     * A sticky subscription on the main thread, so the latest event is also delivered at
     * registration. The adapter null check skips it when it arrives before onCreateView has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshList(RefreshListEvent event) {
        if (adapter == null) {
            return;
        }
        llDelete.setVisibility(View.GONE);
        deleteMode = false;
        adapter.setDeleteMode(false);
        adapter.clearSelection();
        resetList();
        EventBus.getDefault().post(new BoolPairHolder(false));
        loadOrders(page, tabPaid.isSelected() ? "0" : "");

    }

    @OnClick({R.id.shuttle_order_tab_paid, R.id.shuttle_order_tab_all})
    public void onTabClick(View tabView) {
        switch (tabView.getId()) {
            case R.id.shuttle_order_tab_paid:
                if (!tabPaid.isSelected()) {
                    shuttleListOrder.setVisibility(View.GONE);

                    EventBus.getDefault().post(new BoolPairHolder(false));
                    tabPaid.setSelected(true);
                    tabAll.setSelected(false);
                    setDeleteMode(false);

                    adapter.clearOrders();
                    page = 0;
                    loadOrders(page, "0");
                }
                break;
            case R.id.shuttle_order_tab_all:
                if (!tabAll.isSelected()) {
                    shuttleListOrder.setVisibility(View.GONE);
                    tabAll.setSelected(true);
                    tabPaid.setSelected(false);
                    setDeleteMode(false);
                    adapter.clearOrders();
                    page = 0;
                    loadOrders(page, "");
                }

                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onTabEditChanged(IntBoolHolder holder) {
        if (holder.value == 1) {
            if (holder.selected) {
                tabPaid.setSelected(true);
                tabAll.setSelected(false);
                setDeleteMode(holder.enabled);
                reloadFirstPage();
            } else {
                setDeleteMode(holder.enabled);
            }
        }
    }

    @OnClick(R.id.qianwanggoupiao)
    public void toMainActivity() {
        if (!MainActivity.instance.isFinishing()) {
            MainActivity.instance.switchFragment(MainBusFragment.class);
            MainActivity.instance.setCurrentTab(R.id.main_tab_bus);
            EventBus.getDefault().post(new IntFieldHolder(1));
        }

    }

    /**
     * The page and status are passed straight to BusApi, and every result, success or error, goes
     * to loadCallback.
     */
    private void loadOrders(int page, String status) {
        //订单状态  已支付:0

        // Load already paid or all shuttle orders
        BusApi.getInstance().getShuttleOrders(page, status, loadCallback);
    }

    private void dismissLoading() {
        DialogManager.dismissProgressDialog();
    }


    /**
     * This override and the two after it only delegate to the superclass.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
