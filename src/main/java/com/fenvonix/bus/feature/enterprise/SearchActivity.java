/*
 * Route search screen for an enterprise customer. The keyword box feeds either a search by route
 * name or a search by area name, built as an Observable of routes by queryRoutes or
 * queryAreaRoutes. showRoutes subscribes to the chosen query and replaces the list's rows with the
 * result. Tapping a row opens RouteMapActivity for that route's service number and time type.
 */
package com.fenvonix.bus.feature.enterprise;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.RouteBean;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import app.network.BaseObserver;
import app.network.LifecycleTransformers;
import io.reactivex.Observable;

/**
 * 搜索
 */
public class SearchActivity extends RxAppCompatActivity {

    @BindView(R.id.et_enterprise_search_keyword)
    EditText etKeyword;
    @BindView(R.id.tv_enterprise_search_route)
    TextView tvRoute;
    @BindView(R.id.tv_enterprise_search_area)
    TextView tvArea;
    @BindView(R.id.rv_enterprise_search)
    RecyclerView rvSearch;

    /**
     * Created without data, so the list is empty until the first search fills it.
     */
    private final RouteAdapter adapter = new RouteAdapter(null);

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_search);
        ButterKnife.bind(this);

        //immersionBar
        ImmersionBar.with(this).
                statusBarDarkFont(true).
                statusBarColor(R.color.white)
                .init();

        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.setAdapter(adapter);
        // Reads the tapped row from the adapter's current data, which each search replaces whole.
        adapter.setOnItemClickListener((a, view, position) -> RouteMapActivity.start(this,
                adapter.getData().get(position).getServiceNumberId(), adapter.getData().get(position).getTimeType()));
    }

    /** The company's routes, of one area and/or whose name holds the given text (null for any). */
    private Observable<List<RouteBean>> queryRoutes(String areaId, String name) {
        Map<String, String> params = new HashMap<>(6);
        // The customer id comes from the "enterprise" preferences under "id", falling back to 1
        // when none is stored.
        params.put("customerId", String.valueOf(getSharedPreferences("enterprise", Context.MODE_PRIVATE).getInt("id", 1)));
        // Only the first page, of at most 100 routes, is requested, so routes beyond the first 100
        // are not fetched.
        params.put("pageIndex", "1");
        params.put("pageSize", "100");
        params.put("areaId", areaId);
        params.put("routeType", "2");
        params.put("name", name);
        return ApiClient.getInstance().queryRoutes(params);
    }

    /** The routes of every area whose name holds the keyword. */
    private Observable<List<RouteBean>> queryAreaRoutes(String keyword) {
        Map<String, String> request = new HashMap<>(2);
        request.put("customerId", String.valueOf(getSharedPreferences("enterprise", Context.MODE_PRIVATE).getInt("id", 1)));
        request.put("id", "1");
        // Flattens the area list and keeps areas whose name contains the keyword; an empty keyword
        // keeps every area. It then runs one route query per kept area. concatMap runs these one
        // after another in area order, and toList emits a single merged list only after all of
        // them finish. An error from any query therefore fails the whole search.
        return ApiClient.getService().getAreas(request)
                .flatMapIterable(areas -> areas)
                .filter(area -> area.getName().contains(keyword))
                .concatMap(area -> queryRoutes(area.getAreaId(), null))
                .flatMapIterable(routes -> routes)
                .toList().toObservable();
    }

    private void showRoutes(Observable<List<RouteBean>> routes) {
        routes.compose(LifecycleTransformers.<List<RouteBean>>bindActivityLifecycle(this))
                .subscribe(new BaseObserver<List<RouteBean>>() {
                    @Override
                    public void onSuccess(List<RouteBean> routeBeans) {
                        // setNewData replaces all rows rather than appending, so each search shows
                        // only its own matches.
                        adapter.setNewData(routeBeans);
                    }
                });
    }

    @OnClick({R.id.about_us_back, R.id.btn_enterprise_search_route, R.id.btn_enterprise_search_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.about_us_back:
                finish();
                break;
            case R.id.btn_enterprise_search_route:
                // Route search: no area filter, with the keyword as the route name.
                showRoutes(queryRoutes(null, etKeyword.getText().toString()));
                break;
            case R.id.btn_enterprise_search_area:
                // Area search: the keyword is matched against area names, not route names.
                showRoutes(queryAreaRoutes(etKeyword.getText().toString()));
                break;
            default:
                break;
        }
    }
}
