/*
 * Lists morning shuttle routes (timeType 0) for the logged-in enterprise. It works like the
 * evening list but loads as soon as its view is created instead of when it becomes visible. Each
 * refresh sends one query for up to 100 routes with the stored enterprise id and the area and name
 * filters. The result replaces both the click list and the adapter data, and a tapped route opens
 * RouteMapActivity with mode 0.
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

public class MorningShuttleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private List<RouteBean> routes = new ArrayList<>();
    private RouteAdapter adapter;

    private String areaId;
    private String routeName;

    /**
     * 获取班车列表
     */
    private void loadRoutes() {
        Map<String, String> params = new HashMap<>(7);
        // customerId is 1 when no id is stored. areaId is null until setAreaId runs, since the
        // first load starts from onCreateView.
        params.put("customerId", String.valueOf(getActivity().getSharedPreferences("enterprise", Context.MODE_PRIVATE).getInt("id", 1)));
        params.put("pageIndex", "1");
        params.put("pageSize", "100");
        params.put("areaId", areaId);
        params.put("timeType", "0");
        params.put("routeType", "2");
        params.put("name",routeName);

        ApiClient.getInstance().queryRoutes(params).compose(LifecycleTransformers.bindFragmentLifecycle(this))
                .subscribe(new BaseObserver<List<RouteBean>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Turns the spinner off first so that a failed request leaves it stopped.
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
                        // A null or empty result clears the rows on screen; only the toast tells
                        // the user.
                        if (routeBeans == null || routeBeans.size() == 0) {
                            ToastUtils.showShort("没有获取到早班车数据");
                        }
                    }
                });
    }

    private void onRouteItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The 0 passed below matches the timeType this list sends in its query.
        String routeId = routes.get(position).getServiceNumberId();
        RouteMapActivity.start(getActivity(), routeId, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_morning_shuttle, container, false);
        recyclerView = rootView.findViewById(R.id.rv_morning_shuttle);
        refreshLayout = rootView.findViewById(R.id.swf_morning_shuttle);
        refreshLayout.setOnRefreshListener(this);

        // Starts on the empty initial list; each load swaps in the fetched data.
        adapter = new RouteAdapter(routes);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> MorningShuttleFragment.this.onRouteItemClick(adapter, view, position));

        // Loads right away, using whatever area setAreaId set before, or null.
        onRefresh();

        return rootView;
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        loadRoutes();
    }

    /**
     * Changes the area, keeps the route name and reloads.
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
        onRefresh();
    }

    /**
     * A name search drops the area filter: areaId becomes empty and the query runs with the name
     * and no area. Like setAreaId, this needs the view, since onRefresh uses refreshLayout.
     */
    public void setRouteName(String name){
        this.areaId = "";
        this.routeName = name;
        onRefresh();
    }

    public static MorningShuttleFragment newInstance() {
        return new MorningShuttleFragment();
    }
}
