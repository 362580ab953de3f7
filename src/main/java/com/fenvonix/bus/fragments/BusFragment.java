/*
 * Home screen fragment for regular buses, with a search header, a banner, a three-column grid of
 * hot areas and a list of common and recommended lines. loadData starts two BusApi requests, and
 * their callbacks fill the grid and the line list. Each callback sets its own loaded flag, and
 * whichever success sees the banner finished and both flags set calls head.isNoticeLoaded. The
 * header drives scrolling and the clear-history button through handler, and an IntFieldHolder
 * event with value 0 reruns loadData. Clicks on a line open LineMapActivity using parallel ID
 * lists filled by lineCallback.
 */
package com.fenvonix.bus.fragments;

import app.api.BusApi;
import api.UserSession;
import app.cache.StaticHolder;
import org.greenrobot.eventbus.Subscribe;
import app.models.IntFieldHolder;
import callback.ApiCallback;
import app.util.DialogManager;

import adapters.HotAreaAdapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.adapter.LoadLineAdapter;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.feature.route.LineMapActivity;
import com.fenvonix.bus.modles.HomeLineModler;
import com.fenvonix.bus.modles.HotAreaModel;
import com.fenvonix.bus.views.BannerView;
import com.fenvonix.bus.views.NameSeachHeadView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

/**
 * 常规公交模块
 */

public class BusFragment extends BaseFragment {

    @BindView(R.id.name_seach_list)
    ListView mListView;
    @BindView(R.id.ll_jiazaizhong)
    LinearLayout ll_jiazaizhong;//加载中的View
    @BindView(R.id.empty_view)
    public LinearLayout emptyView;//没有更多数据的View
    @BindView(R.id.top_banner)
    BannerView isBanner;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.head)
    NameSeachHeadView head;


    @BindView(R.id.cleanHis)
    TextView cleanHis;

    private RecyclerView hotAreaRecycler;
    private BaseActivity activity;
    private View rootView;
    /**
     * Set in onCreate; onCreateView inflates a fresh layout while it is set or when no layout is
     * cached.
     */
    private boolean firstCreate;

    //是否载入完成，是，则隐藏正在载入布局
    private boolean hotAreaLoaded = false;
    /**
     * The error paths also set these flags, so a failed request still counts as finished for the
     * readiness check.
     */
    private boolean lineLoaded = false;

    private LoadLineAdapter lineAdapter;
    private HotAreaAdapter hotAreaAdapter;


    /**
     * Latest home-lines response, also handed to lineAdapter.
     */
    public HomeLineModler lineModel;
    //常用路线
    final int commonSection = 0;
    //推荐路线
    final int recommendSection = 1;

    // 路线
    List<String> lineIds = new ArrayList<>();
    /**
     * lineIds, firstStationIds, lastStationIds and soonerOrLaterList are parallel: index i of each
     * describes the same line, with common lines first and recommended lines after.
     */
    List<String> firstStationIds = new ArrayList<>();
    List<String> lastStationIds = new ArrayList<>();
    //early or late
    List<String> soonerOrLaterList = new ArrayList<>();

    /**
     * 加载数据
     */
    private void loadData() {
        head.loadNotice();//公告

        head.resetStartToLocation();

        // The hot-area grid shows three items per row; a new layout manager is set on each reload.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        hotAreaRecycler.setLayoutManager(manager);
        BusApi.getInstance().getHotAreas("1", hotAreaCallback);
        // An empty user ID is sent when nobody is signed in; the coordinates are read from
        // MyApplication at call time.
        String userId = "";
        if (UserSession.getInstance() != null && UserSession.getInstance().user != null) {
            userId = UserSession.getInstance().user.getId() + "";
        }
        BusApi.getInstance().getHomeLines(userId, MyApplication.currentLatitude + "", MyApplication.currentLongitude + "", lineCallback);

    }


    @OnClick(R.id.cleanHis)
    protected void cleanHis(View view) {
        // getEditTextFoc 1 clears the start history and 0 clears the end history; any other value
        // clears nothing, but the button is still hidden.
        if (view.getId() == R.id.cleanHis) {
            if (head.getEditTextFoc() == 1) {
                head.clearStartHistory();
            } else if (head.getEditTextFoc() == 0) {
                head.clearEndHistory();
            }
        }
        cleanHis.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    /**
     * 获取宿主
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other context type fails this cast.
        activity = (BaseActivity) context;
    }

    /**
     * 第一次创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        firstCreate = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the cached layout is reused, it is detached from its old parent first, since a view
        // can be added to only one parent.
        if (firstCreate || rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_regular_bus, container, false);
            ButterKnife.bind(this, rootView);
            hotAreaRecycler = (RecyclerView) rootView.findViewById(R.id.hot_area_recycler);
            lineAdapter = new LoadLineAdapter(getActivity());
            mListView.setOnItemClickListener(new LineClickListener());
            mListView.setAdapter(lineAdapter);
            // The header sends its scroll and clear-history messages to handler.
            head.setHandler(handler);
            head.setScrollListener(new NameSeachHeadView.ScrollListener() {
                @Override
                public void setScrollEnabled(boolean isScrollable) {
                }
            });
            // 申请位置权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Requests coarse location with request code 0 when it is not yet granted.
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,}, 0);
            }
            if (UserSession.getInstance() != null && UserSession.getInstance().user != null) {
                // Registers the signed-in user ID with the Umeng analytics profile.
                MobclickAgent.onProfileSignIn(UserSession.getInstance().user.getId() + "");
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared StaticHolder value and drops the banner handler's pending message 0
        // when the fragment goes away.
        StaticHolder.value = null;
        isBanner.handler.removeMessages(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DialogManager.hideKeyboard(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        isBanner.handler.removeMessages(0);
    }

    /**
     * 刷新数据
     *
     * @param intFieldHolder 消息
     */
    @Subscribe
    public void refreshData(IntFieldHolder intFieldHolder) {
        // Only value 0 triggers a reload; other values are ignored.
        if (intFieldHolder.value == 0) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private class LineClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i indexes the parallel lists directly, so it relies on the order in which
            // lineCallback filled them.
            String lineId = lineIds.get(i);
            String firstStationId = firstStationIds.get(i);
            String lastStationId = lastStationIds.get(i);
            String soonerOrLater = soonerOrLaterList.get(i);
            LineMapActivity.start(getContext(), lineId, firstStationId, lastStationId, soonerOrLater, "", "", "");
        }
    }

    private ApiCallback<List<HotAreaModel>> hotAreaCallback = new ApiCallback<List<HotAreaModel>>() {
        @Override
        public void success(List<HotAreaModel> result) {
            super.success(result);
            // A new adapter is built for every result, and the view hot_duanwang is hidden.
            hotAreaAdapter = new HotAreaAdapter(activity, result);
            hotAreaRecycler.setAdapter(hotAreaAdapter);
            rootView.findViewById(R.id.hot_duanwang).setVisibility(View.GONE);
            hotAreaLoaded = true;
            // Whichever request finishes last, with the banner already finished, calls
            // head.isNoticeLoaded; if the banner finishes after both requests, neither callback
            // calls it.
            if (lineLoaded && isBanner.isBannerFinished() && hotAreaLoaded) {
                head.isNoticeLoaded();
            }
        }

        @Override
        public void error(String errorMessage) {
            super.error(errorMessage);
            // Marks hot areas done even on failure so the line callback's readiness check can
            // still pass.
            hotAreaLoaded = true;
        }
    };

    private ApiCallback<HomeLineModler> lineCallback = new ApiCallback<HomeLineModler>() {
        @Override
        public void success(HomeLineModler result) {
            super.success(result);
            lineLoaded = true;
            lineModel = result;
            lineAdapter.setLineModel(lineModel);
            // The lists are cleared and rebuilt on each response so positions never carry over
            // from an earlier load.
            lineIds.clear();
            firstStationIds.clear();
            lastStationIds.clear();
            soonerOrLaterList.clear();
            if (lineModel.common != null) {
                for (int i = 0; i < lineModel.common.size(); i++) {
                    soonerOrLaterList.add(lineModel.common.get(i).soonerOrLater);
                    lineIds.add(lineModel.common.get(i).id);
                    firstStationIds.add(lineModel.common.get(i).first_stationId);
                    lastStationIds.add(lineModel.common.get(i).last_stationId);
                }
            }
            if (lineModel.recomme != null) {
                for (int i = 0; i < lineModel.recomme.size(); i++) {
                    soonerOrLaterList.add(lineModel.recomme.get(i).soonerOrLater);
                    lineIds.add(lineModel.recomme.get(i).id);
                    firstStationIds.add(lineModel.recomme.get(i).first_stationId);
                    lastStationIds.add(lineModel.recomme.get(i).last_stationId);
                }
            }
            //判断有无数据，作出相应的提示
            if (lineModel.common != null) {
                // A null recomme counts as empty; a null common skips the empty
                // check, leaving the list's visibility as it was.
                if ((lineModel.recomme != null ? lineModel.recomme.size() : 0) + lineModel.common.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            //隐藏加载中
            ll_jiazaizhong.setVisibility(View.GONE);
            if (isBanner.isBannerFinished() && lineLoaded && hotAreaLoaded) {
                head.isNoticeLoaded();
            }
        }

        @Override
        public void error(String errorMessage) {
            super.error(errorMessage);
            // A failure still counts as loaded and hides the loading view, but leaves the list and
            // empty view as they were.
            lineLoaded = true;
            ll_jiazaizhong.setVisibility(View.GONE);
        }
    };
    /**
     * Message 0 from the header scrolls to the top and shows the clear-history button. Message 1
     * scrolls to the top and hides it. Other codes do nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.what;
            switch (i) {
                case 0:
                    scrollView.scrollTo(0, 0);
                    cleanHis.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    scrollView.scrollTo(0, 0);
                    cleanHis.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
