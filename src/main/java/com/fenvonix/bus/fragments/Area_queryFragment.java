/*
 * Shows bus routes for a station or searched area, split into a fore shift and a night shift, in a
 * pull-to-refresh list that loads by pages. loadPage splits stationName at its first "~" and calls
 * BusApi.queryRoutesByArea with the current shiftType and page number. queryCallback then replaces
 * or extends areaQueries, hands the list to the adapter and switches between the list and the
 * empty placeholder. Refresh, the shift buttons, setStationName, becoming visible and view
 * creation while visible all reset pageIndex to 0, and load-more raises it. Tapping a row opens
 * LineMapActivity for that line.
 */
package com.fenvonix.bus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.adapter.AreaQueryAdapter;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.feature.route.LineMapActivity;
import com.fenvonix.bus.modles.AreaQueryModeler;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.views.xlistview.XListView;

import app.api.BusApi;
import callback.ApiCallback;
import app.util.DialogManager;
import app.util.AppLog;
import app.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import base.BaseFragment;

public class Area_queryFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Last response received; its nearRoute flag decides which toast the success path shows.
     */
    private AreaQueryModeler modeler;
    private AreaQueryAdapter adapter;

    @BindView(R.id.iv_logo_)
    LinearLayout imageView;

    public String latitude;//当前维度
    public String longitude;//当前精度
    /**
     * "0" goes with the fore-shift button and "1" with the night-shift button; the value is sent
     * with every query and also passed to adapter.setKeyword.
     */
    public String shiftType = "1";//班次类型
    public String lineFilter = "";//线路筛选
    public String sortFilter = "";//排序筛选
    public String cityCode = "";//城市编码
    private XListView listView;
    /**
     * Sent as the search term; a null value is sent as "", and either shift button resets it to
     * "".
     */
    private String keyword;//搜索内容
    private LinearLayout foreShiftButton, nightShiftButton;

    /**
     * Holds two parts joined by "~"; loadPage reads the text before and after the first "~"
     * separately.
     */
    private String stationName = "";//传过来的站台名称，用于请求班次
    /**
     * Reset to 0 by refresh, shift change and setStationName; only onLoadMore raises it, and a
     * failed page rolls it back.
     */
    private int pageIndex = 0;//分页的页号 从0开始
    private boolean loadingMore;//是否正在加载更多
    /**
     * All rows loaded so far across pages; the adapter shows this list and onItemClick indexes
     * into it.
     */
    List<AreaQueryModeler.AreaQuery> areaQueries = new ArrayList<>();

    /**
     * Kept across view re-creation so the inflated layout and its state are reused instead of
     * rebuilt.
     */
    private View rootView;//缓存页面

    //加载完成

    private ApiCallback<AreaQueryModeler> queryCallback = new ApiCallback<AreaQueryModeler>() {
        // Page 0 replaces the collected rows and any other page appends to them, so a refresh
        // never mixes old and new results.
        @Override
        public void success(AreaQueryModeler result) {
            super.success(result);
            stopRefreshing();
            modeler = result;
            // This local shadows the field and holds only the rows of the page just received.
            List<AreaQueryModeler.AreaQuery> areaQueries = modeler.data;
            if (pageIndex == 0) {
                Area_queryFragment.this.areaQueries.clear();
                Area_queryFragment.this.areaQueries.addAll(areaQueries);
            } else {
                if (loadingMore) {
                    loadingMore = false;
                }
                Area_queryFragment.this.areaQueries.addAll(areaQueries);
                AppLog.log("Area_queryFragment", "OnListener: " + result.toString());
            }
            adapter.setAreaQueries(Area_queryFragment.this.areaQueries);
            // When the server sets nearRoute to "true", a non-empty page is shown with a notice
            // that these are recommended routes, and an empty page shows the placeholder.
            if (modeler.nearRoute != null && modeler.nearRoute.equals("true")) {
                if (areaQueries.size() > 0) {
                    ToastUtils.showShort("暂无搜索到相关路线，系统已为您推荐以下路线.");
                } else {
                    ToastUtils.showShort("暂无搜索到相关线路~");
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            // Visibility follows the collected list, not this page: an empty page 2 after a full
            // page 1 keeps the list on screen.
            if (Area_queryFragment.this.areaQueries.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            // An empty page marks the end of paging by changing the footer hint, whatever the page
            // number.
            if (areaQueries.size() == 0) {
                listView.footerView.hintView.setText("没有更多数据");
            }
        }

        @Override
        public void error(String errorMessage) {
            stopRefreshing();
            super.error(errorMessage);
            // Undoes the increment from onLoadMore: after a failed load of page 3, pageIndex is 2
            // again and the next pull asks for page 3 once more.
            if (pageIndex > 0) {
                pageIndex--;
            }
        }
    };


    private ModelBase.OnResult modelListener = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase result) {
            stopRefreshing();
            if (result == null) {
                return;
            }
            modeler = (AreaQueryModeler) result;
            List<AreaQueryModeler.AreaQuery> areaQueries = modeler.data;
            if (pageIndex == 0) {
                Area_queryFragment.this.areaQueries.clear();
                Area_queryFragment.this.areaQueries.addAll(areaQueries);
            } else {
                if (loadingMore) {
                    loadingMore = false;
                }
                Area_queryFragment.this.areaQueries.addAll(areaQueries);
                AppLog.log("Area_queryFragment", "OnListener: " + areaQueries.toString());
            }
            adapter.setAreaQueries(Area_queryFragment.this.areaQueries);
            if (modeler.nearRoute != null && modeler.nearRoute.equals("true")) {
                if (areaQueries.size() > 0) {
                    ToastUtils.showShort("暂无搜索到相关路线，系统已为您推荐以下路线.");
                } else {
                    ToastUtils.showShort("暂无搜索到相关线路~");
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            if (Area_queryFragment.this.areaQueries.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            if (areaQueries.size() == 0) {
                listView.footerView.hintView.setText("没有更多数据");
            }
        }
    };


    /**
     * Placeholder shown as the last refresh time until the first pull-to-refresh records a real
     * one.
     */
    private String refreshTimeText = "还未刷新...";

    XListView.XListViewListener listViewListener = new XListView.XListViewListener() {
        @Override
        public void onLoadMore() {
            // Raised before the request, so with pageIndex 1 the next call asks for page "2".
            pageIndex++;
            loadingMore = true;
            loadPage(pageIndex);
        }

        @Override
        public void onRefresh() {
            // Records the refresh time now; stopRefreshing passes it to setRefreshTime when the
            // response or error arrives.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss ");
            Date date = new Date(System.currentTimeMillis());
            refreshTimeText = simpleDateFormat.format(date);
            pageIndex = 0;
            loadPage(pageIndex);
        }
    };



    /**
     * Ends both the refresh and load-more indicators and closes the loading dialog. Both callback
     * paths call it, and it does nothing before the list view exists.
     */
    private void stopRefreshing() {
        if (listView != null) {
            DialogManager.dismissNetworkLoadingDialog();
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime(refreshTimeText);
        }
    }


    /**
     * Replaces the station and reloads from page 0; loadPage uses listView, so the view must
     * already have been created.
     */
    public void setStationName(String stationName) {
        this.stationName = stationName;
        //设置站点之后立即进行网络加载
        DialogManager.showNetworkLoadingDialog(getActivity());
        pageIndex = 0;
        loadPage(pageIndex);
    }


    public void loadPage(int page) {

        // The text after the first "~" picks the request form. For "A~搜索", A is sent as the sixth
        // argument with an empty first argument. For "A~B", B is sent as the first argument with
        // an empty sixth argument. With no "~", the whole name counts as the suffix.
        if (stationName.substring(stationName.indexOf("~") + 1, stationName.length()).equals("搜索")) {
            BusApi.getInstance().queryRoutesByArea("", shiftType, "", "", cityCode, stationName.substring(0, stationName.indexOf("~")), "" + page, keyword == null ? "" : keyword, queryCallback);
        } else {
            AppLog.log("Area_queryFragment", "getAreaQuery: " + page);
            BusApi.getInstance().queryRoutesByArea(stationName.substring(stationName.indexOf("~") + 1, stationName.length()), shiftType, "", "", cityCode, "", "" + page, keyword == null ? "" : keyword, queryCallback);
        }
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Both shift buttons do the same reset: select one button, set shiftType, clear the search
        // and filters, empty the list on screen, then reload page 0.
        switch (view.getId()) {
            //前班
            case R.id.tv_fore_shift1:
                DialogManager.hideKeyboard(getContext());
                foreShiftButton.setSelected(true);
                nightShiftButton.setSelected(false);
                shiftType = "0";
                adapter.setKeyword("0");
                keyword = "";
                lineFilter = "";
                sortFilter = "";
                DialogManager.showNetworkLoadingDialog(getContext());
                pageIndex = 0;
                // Cleared before the request so rows of the previous shift are not shown while the
                // new ones load.
                areaQueries.clear();
                if (adapter != null) {
                    adapter.setAreaQueries(areaQueries);
                }
                loadPage(pageIndex);
                break;
            //后班
            case R.id.tv_night_shift:
                DialogManager.hideKeyboard(getContext());
                foreShiftButton.setSelected(false);
                nightShiftButton.setSelected(true);
                shiftType = "1";
                adapter.setKeyword("1");
                keyword = "";
                lineFilter = "";
                sortFilter = "";
                DialogManager.showNetworkLoadingDialog(getContext());
                pageIndex = 0;
                areaQueries.clear();
                if (adapter != null) {
                    adapter.setAreaQueries(areaQueries);
                }
                loadPage(pageIndex);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once. Later calls reuse rootView and only detach it from its old
        // parent, since a view that still has a parent cannot be added to a new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_area_query, null);
            //站点名称
            stationName = getArguments().getString("station_Name");
            foreShiftButton = (LinearLayout) rootView.findViewById(R.id.tv_fore_shift1);
            nightShiftButton = (LinearLayout) rootView.findViewById(R.id.tv_night_shift);
            foreShiftButton.setOnClickListener(this);
            nightShiftButton.setOnClickListener(this);
            listView = (XListView) rootView.findViewById(R.id.area_list);
            imageView = (LinearLayout) rootView.findViewById(R.id.iv_logo_);
            // Coordinates are copied as strings once, when the layout is first built.
            latitude = "" + MyApplication.currentLatitude;
            longitude = "" + MyApplication.currentLongitude;
            imageView.setVisibility(View.GONE);
            adapter = new AreaQueryAdapter(getContext(), getActivity());
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(listViewListener);
            listView.setDividerHeight(0);
            listView.setAdapter(adapter);
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    DialogManager.hideKeyboard(getContext());

                    return false;
                }
            });

            //默认夜班、后班判断
            long curTime = System.currentTimeMillis(); // 当前毫秒数
            Date now = new Date(curTime);
            SimpleDateFormat dd = new SimpleDateFormat("HH");
            // Hours 10 to 22 inclusive default to shiftType "1" and other hours to "0": 22:59
            // gives hour 22 and "1", while 23:00 gives 23 and "0".
            int today = Integer.parseInt(dd.format(now));//现在是几点
            try {
                if (today >= 10 && today <= 22) {
                    //夜班
                    shiftType = "1";
                    nightShiftButton.setSelected(true);
                } else {
                    //前班时间
                    shiftType = "0";
                    foreShiftButton.setSelected(true);
                }
            } catch (Exception e) {
                shiftType = "1";
                nightShiftButton.setSelected(true);
                nightShiftButton.setBackgroundResource(R.drawable.bg_btn_search_editview);
            }
            adapter.setKeyword(shiftType);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }


        // Each view creation while the fragment is user-visible reloads page 0 with the loading
        // dialog shown.
        if (getUserVisibleHint()) {
            pageIndex = 0;
            DialogManager.showNetworkLoadingDialog(getActivity());
            loadPage(pageIndex);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The data index is the position minus one, so position 1 opens areaQueries[0].
        int index = i - 1;
        String lineId = areaQueries.get(index).id;
        String first_stationId = areaQueries.get(index).first_stationId;
        String last_stationId = areaQueries.get(index).last_stationId;
        String soonerOrLater = areaQueries.get(index).soonerOrLater;
        LineMapActivity.start(getContext(), lineId, first_stationId, last_stationId, soonerOrLater, "", "", "");
    }


    /**
     * 页面变为可见时重新加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the fragment's view exists and is shown, so a hint that
        // arrives before onCreateView does not load; onCreateView loads for that case.
        if (isVisibleToUser && isVisible()) {
            DialogManager.showNetworkLoadingDialog(getContext());
            // Reloads page 0 and resets pageIndex, so a later load-more continues from the next
            // page.
            pageIndex = 0;
            loadPage(0);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
