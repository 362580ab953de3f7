/*
 * Lists evening shuttle routes (timeType 1) for the logged-in enterprise. The list refreshes on
 * pull-to-refresh, on a new area or on a route-name search. Each refresh shows the spinner and
 * calls loadRoutes, which asks for one page of up to 100 routes using the stored enterprise id.
 * The response replaces both the list used for clicks and the adapter data. The first load waits
 * until the tab becomes visible, and a tapped route opens RouteMapActivity with mode 1.
 */
package com.fenvonix.bus.feature.enterprise;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvonix.bus.R;
import com.fenvonix.bus.feature.home.EnterpriseBusFragment;
import com.fenvonix.bus.modles.RouteBean;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseFragment;

import app.network.BaseObserver;
import app.network.LifecycleTransformers;

import app.util.AppLog;

import api.ApiClient;

public class EveningShuttleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private List<RouteBean> routes = new ArrayList<>();
    private RouteAdapter adapter;

    private String areaId;
    private String routeName;
    /**
     * Cleared only by a successful load, so after an error the list loads again the next time the
     * tab becomes visible.
     */
    private boolean firstLoad = true;

    private void loadRoutes() {
        // customerId falls back to 1 when no id is stored. areaId and name are sent as held, which
        // is null until they are set. Only page 1 with a page size of 100 is requested.
        Map<String, String> params = new HashMap<>(7);
        params.put("customerId", String.valueOf(getActivity().getSharedPreferences("enterprise", Context.MODE_PRIVATE).getInt("id", 1)));
        params.put("pageIndex", "1");
        params.put("pageSize", "100");
        params.put("areaId", areaId);
        params.put("timeType", "1");
        params.put("routeType", "2");
        params.put("name", routeName);

        ApiClient.getInstance().queryRoutes(params).compose(LifecycleTransformers.bindFragmentLifecycle(this))
                .subscribe(new BaseObserver<List<RouteBean>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Stops the spinner before the base error handling, so a failure always
                        // leaves it stopped.
                        refreshLayout.setRefreshing(false);
                        super.onError(throwable);
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onSuccess(List<RouteBean> routeBeans) {
                        refreshLayout.setRefreshing(false);

                        AppLog.print(routeBeans);
                        // Item clicks index into this list, which the adapter shows, empty included.
                        routes = routeBeans;
                        adapter.setNewData(routeBeans);
                        // A null or empty result still clears the rows on screen; only the toast
                        // tells the user.
                        if (routeBeans == null || routeBeans.size() == 0) {
                            ToastUtils.showShort("没有获取到晚班车数据");
                        }

                        firstLoad = false;
                    }
                });
    }

    private void onRouteItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The 1 passed below is the same value this list sends as timeType in its query.
        String routeId = routes.get(position).getServiceNumberId();
        RouteMapActivity.start(getActivity(), routeId, 1);
    }

    /**
     * Keeps the current areaId and reloads at once. This needs the view to exist, because
     * onRefresh uses refreshLayout.
     */
    public void setRouteName(String name) {
        this.routeName = name;
        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_evening_shuttle, container, false);
        recyclerView = rootView.findViewById(R.id.rv_evening_shuttle);
        refreshLayout = rootView.findViewById(R.id.swf_evening_shuttle);
        refreshLayout.setOnRefreshListener(this);

        // The adapter starts on the initial empty list, and each load swaps in the fetched data
        // through setNewData.
        adapter = new RouteAdapter(routes);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onRouteItemClick(adapter, view, position));

        return rootView;
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        loadRoutes();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView; without a view the first load waits
        // until the tab is shown again.
        if (isVisibleToUser && firstLoad && getActivity() != null && refreshLayout != null) {
            // Inside HomeActivity the area belongs to the enclosing EnterpriseBusFragment.
            areaId = getActivity() instanceof EnterpriseHomeActivity ? ((EnterpriseHomeActivity) getActivity()).areaId
                    : ((EnterpriseBusFragment) getParentFragment()).areaId;
            onRefresh();
        }
    }

    /**
     * Replaces the area filter and reloads at once, keeping any route name already set.
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
        onRefresh();
    }

    public static EveningShuttleFragment newInstance() {
        return new EveningShuttleFragment();
    }
}
