/*
 * Drives the home bus screen: a collapsing header with the city title, banner, notice marquee and
 * hot-area dropdown, a start/end station search box with a record list, and a two-page pager of
 * line lists. Location is requested in onCreate, and LocationHelper reports back through
 * onLocationApplied or onFail. The fragment then either refreshes the presenter with the located
 * coordinates or falls back to a fixed city and fixed coordinates. HomePresenter answers through
 * the HomeView callbacks, and line data for the pages is forwarded over EventBus instead of being
 * set on the child fragments. City and position state lives in static MyApplication fields, which
 * this class both reads and overwrites, while startLatLng and endLatLng hold the positions of the
 * stations picked in the search box.
 */
package com.fenvonix.bus.fragments.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnPageChange;
import butterknife.OnTouch;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ClassBusQueryActivity;
import com.fenvonix.bus.activitys.menu.LinCustomActivity;
import com.fenvonix.bus.activitys.city.SelectCityActivity;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.fragments.ShuttleFragment;
import com.fenvonix.bus.fragments.bus.adapter.StationRecordAdapter;
import com.fenvonix.bus.modles.BannerModel;
import com.fenvonix.bus.modles.CityModel;
import com.fenvonix.bus.modles.HomeLineModler;
import com.fenvonix.bus.modles.HotAreaModel;
import com.fenvonix.bus.modles.NameSearchModeler;
import com.fenvonix.bus.modles.NoticeModle;
import com.fenvonix.bus.modles.ShuttleLinesModel;
import com.fenvonix.bus.modles.StationRecordModel;
import com.fenvonix.bus.service.DownloadAdImgService;
import com.fenvonix.bus.views.BannerView;
import com.fenvonix.bus.views.ImageLoader;
import com.fenvonix.bus.views.ListPopup;
import com.fenvonix.bus.views.MarqueeText;
import com.fenvonix.bus.views.tab.TabLayout;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import adapters.HotAreaAdapter;
import adapters.TabPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.DimensionUnit;
import app.util.SoftKeyboardStateHelper;
import app.util.LocationHelper;
import app.util.AppLog;
import app.util.ToastUtils;

import events.CityListEvent;
import events.CitySelectedEvent;
import events.HomeLineEvent;
import events.ShuttleLinesEvent;

import app.models.IntFieldHolder;

import homeline.HomeLineFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import base.BaseFragment;

import app.bus.home.HomePresenter;
import app.bus.home.HomeView;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class MainBusFragment extends BaseFragment<HomeView, HomePresenter> implements HomeView,
        View.OnClickListener, StationRecordAdapter.OnItemClickListener,
        PopupWindow.OnDismissListener, View.OnTouchListener, LocationHelper.LocationCallback {

    /**
     * Hosts the fragments array: page 0 is the home-line list and page 1 is the shuttle list, and
     * currentPage and the IntFieldHolder events use the same indices.
     */
    @BindView(R.id.bus_view_pager)
    @NonNull
    ViewPager vpCommend;
    private Context context;
    /**
     * Filled in initViews before setupTabs builds the pager adapter over it, so the two
     * assignments must stay ahead of that call.
     */
    private Fragment[] fragments = new Fragment[2];
    @NonNull
    @BindView(R.id.bus_magic_indicator)
    TabLayout tlMenu;
    @NonNull
    @BindView(R.id.search_rl_start)
    RelativeLayout rlStart;
    @NonNull
    @BindView(R.id.search_rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.start_line)
    RelativeLayout rlStartAd;
    /**
     * Made visible only when showStationRecords receives history. A click clears the records of
     * whichever field has focus.
     */
    @Nullable
    @BindView(R.id.bus_ll_clear)
    LinearLayout llClear;
    @NonNull
    @BindView(R.id.search_tv_search)
    TextView tvSearch;
    @NonNull
    @BindView(R.id.search_iv_start_clear)
    ImageView ivStartClear;

    @BindView(R.id.bus_ll_hot)
    LinearLayout llHot;

    @NonNull
    @BindView(R.id.search_iv_end_clear)
    ImageView ivEndClear;
    @NonNull
    @BindView(R.id.search_iv_replace)
    ImageView ivReplace;
    @NonNull
    @BindView(R.id.search_et_up)
    EditText etStart;
    @NonNull
    @BindView(R.id.search_et_down)
    EditText etEnd;
    @NonNull
    @BindView(R.id.bus_ll_search_box)
    LinearLayout llSearch;

    @NonNull
    @BindView(R.id.bus_ll_list)
    LinearLayout llRecordList;
    @Nullable
    @BindView(R.id.bus_search_list)
    RecyclerView rvSearchList;
    @NonNull
    @BindView(R.id.main_tl_bar)
    TitleBar tlBar;
    @BindView(R.id.collapse)
    CollapsingToolbarLayout busClTlBar;
    @BindView(R.id.bus_app_bar)
    AppBarLayout appBar;
    /**
     * Built once in initViews. The dropdown path in onClick and the touch interceptor in onTouch
     * show it anchored below tvSelectHot with hotAdapter as its content.
     */
    private ListPopup hotPopup;
    @NonNull
    @BindView(R.id.hot_tv_drop)
    TextView tvSelectHot;
    @BindView(R.id.start)
    ImageView ivBtn;
    @NonNull
    @BindView(R.id.marqueeText)
    MarqueeText tvNotice;
    @NonNull
    @BindView(R.id.shouye_notice_img)
    ImageView ivNotice;
    @NonNull
    @BindView(R.id.main_banner)
    BannerView mBannerView;

    @NonNull
    @BindView(R.id.hot_rv_list)
    RecyclerView rvHotList;
    @NonNull
    @BindView(R.id.main_sr_refresh)
    SmartRefreshLayout srRefresh;
    @NonNull
    @BindView(R.id.shouye_notice)
    LinearLayout llNotice;
    @BindView(R.id.main_sv_scroll)
    CoordinatorLayout mainSvScroll;
    @NonNull
    @BindView(R.id.fl_activity)
    ConstraintLayout flActivity;
    /**
     * Null until the first showHotAreas, and each later call replaces it. resetPageState only
     * clears it and keeps the instance.
     */
    private HotAreaAdapter hotAdapter;
    /**
     * Set only by a sticky CityListEvent that carries a non-empty list, and passed to the city
     * picker from the title click; it may still be null when the title is tapped.
     */
    private ArrayList<CityModel> cityList;


    /**
     * Position of the chosen start point. It starts from the application's current position, and
     * null means nothing has been picked, which makes search refuse to run.
     */
    private LatLng startLatLng = MyApplication.currentLatLng;
    /**
     * May stay null. searchLines then receives empty strings for the end coordinates.
     */
    private LatLng endLatLng;


    /**
     * Shared singleton from LocationHelper.getInstance. It is released and nulled in
     * onDestroyView, and every path that calls startLocation sets it again first.
     */
    private LocationHelper locationHelper;
    /**
     * Index 0 is the fine permission and index 1 the coarse one, and the isGranted checks read
     * them by index.
     */
    private String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION"
            , "android.permission.ACCESS_COARSE_LOCATION"};


    /**
     * Keeps onStart from starting location on the first start, because onCreate has already
     * started it or shown the permission prompt. Later starts retry when no address is known.
     */
    private boolean firstStart = true;
    private String locatedCity;
    private AlertDialog dialog;

    /**
     * onDenied shows a dialog offering settings or the fallback city. onGranted starts location
     * only when both permission strings pass XXPermissions.isGranted, and falls back to the fixed city when GPS is
     * off.
     */
    private void requestLocationPermission() {
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        new XPopup
                                .Builder(getActivity())
                                .asConfirm("首页班线", "附近班线功能需要位置信息，请选择允许",
                                        "取消", "去设置", () -> openPermissionSettings()
                                        , () -> onSettingsCancelled(), false)
                                .show();
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean doNotAskAgain) {

                        // Each permission is checked again on its own. If either check fails,
                        // nothing further happens: no location starts and no fallback city is
                        // applied.
                        boolean hasLocationPermission = XXPermissions.isGranted(getContext(), locationPermissions[0]);
                        boolean hasLocationCoarsePermission = XXPermissions.isGranted(getContext(), locationPermissions[1]);
                        if (hasLocationPermission && hasLocationCoarsePermission) {
                            boolean gpsEnable = locationHelper.checkGpsEnabled(getContext(), true);
                            if (gpsEnable) {
                                startLocation();
                                locationHelper.setCallback(MainBusFragment.this);
                            } else {
                                useDefaultCity();
                                // finishRefresh is called only when a pull-to-refresh is running,
                                // so the GPS-off branch ends the spinner without touching an idle
                                // layout.
                                if (srRefresh.isRefreshing()) {
                                    srRefresh.finishRefresh();
                                }
                            }
                        }
                    }

                    private void openPermissionSettings() {
                        // Opens the system settings screen for the fine permission only.
                        // onActivityResult rechecks only that one permission when request code
                        // 1025 comes back.
                        XXPermissions.startPermissionActivity(MainBusFragment.this.getActivity(), locationPermissions[0]);
                    }

                    private void onSettingsCancelled() {
                        useDefaultCity();
                    }
                });
    }

    /**
     * The focused EditText loses focus because its parent layout is made focusable in touch mode
     * and then takes focus. That change reaches onFocusChanged, which hides the record list.
     * Search mode is then left so the header can scroll again.
     */
    private void clearSearchFocus() {
        if (etStart.hasFocus()) {
            SoftKeyboardStateHelper.hideKeyboard(etStart);
            rlStart.setFocusableInTouchMode(true);
            rlStart.setFocusable(true);
            rlStart.requestFocus();
        } else if (etEnd.hasFocus()) {
            SoftKeyboardStateHelper.hideKeyboard(etEnd);
            rlEnd.setFocusableInTouchMode(true);
            rlEnd.setFocusable(true);
            rlEnd.requestFocus();
        }
        noop();
        setSearchMode(false);
    }

    /**
     * Puts the start field back to the application's city name and position and empties the end
     * field. The position is assigned after setText: if the field still had focus, the text
     * watcher would null startLatLng, and the later assignment restores it.
     */
    private void resetSearchInputs() {
        etStart.setText(MyApplication.cityName);
        startLatLng = MyApplication.currentLatLng;
        etEnd.setText("");
        endLatLng = null;
    }

    /**
     * Whether the collapsing header's scrolling is switched off. setSearchMode changes the layout
     * only when this value actually flips.
     */
    private boolean searchMode;

    /**
     * In search mode the scroll flags are set to 0, which pins the collapsing toolbar while the
     * search box is in use. Otherwise it scrolls and exits until collapsed.
     */
    private void setSearchMode(boolean mode) {
        if (searchMode != mode) {
            searchMode = mode;
            appBar.setActivated(false);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) busClTlBar.getLayoutParams();
            params.setScrollFlags(mode ? 0 : AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            // Reassigning the layout params is what applies the changed scroll flags.
            busClTlBar.setLayoutParams(params);
            busClTlBar.setActivated(false);
        }
    }

    /**
     * Builds the pager adapter from the fragments array and links the custom tab strip to the
     * pager, with the indicator sized to each tab's content.
     */
    private void setupTabs(TabLayout tlMenu) {

        TabPagerAdapter tabAdapter = new TabPagerAdapter(fragments, getChildFragmentManager());
        vpCommend.setAdapter(tabAdapter);
        tlMenu.setupWithViewPager(vpCommend, true);
        tlMenu.setIndicatorWidthWrapContent(true);
    }

    /**
     * Text changes in each field are debounced by 100 ms on the main thread, and empty text is
     * filtered out. For example, quickly typing three letters sends a single searchStations call
     * with all three letters, and clearing a field sends nothing. Both fields use the same query,
     * and the presenter answers through showStationRecords.
     */
    private void watchSearchInputs() {
        RxTextView.textChanges(etStart)
                .debounce(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) {
                        return charSequence.toString().length() > 0;
                    }
                }).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {
                presenter.searchStations(charSequence.toString());
            }
        });
        RxTextView.textChanges(etEnd)
                .debounce(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) {
                        return charSequence.toString().length() > 0;
                    }
                }).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {
                presenter.searchStations(charSequence.toString());
            }
        });
        // A typed name drops the position of the station picked before it.
        RxTextView.textChanges(etStart).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {
                // The focus check means only text typed by the user drops the position.
                // Programmatic setText calls in onItemClick, the swap and resetSearchInputs assign
                // the position after setting the text, so the position survives.
                if (etStart.hasFocus()) startLatLng = null;
            }
        });
        RxTextView.textChanges(etEnd).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {
                if (etEnd.hasFocus()) endLatLng = null;
            }
        });
    }

    /**
     * Needs the ButterKnife bindings from onCreateView. It wires click listeners, both record
     * lists, the pager pages, the hot-area popup, the refresh layout, the city-picker title click
     * and the text watchers.
     */
    private void initViews(View root) {
        tlBar.setTitleGravity(0x9);
        tlBar.setTitleMargin(DimensionUnit.dip.toPixels(20f));
        tlBar.setLocateVisible(true);
        etStart.setText(MyApplication.cityName);

        ivReplace.setOnClickListener(this);

        tvSearch.setOnClickListener(this);
        llClear.setOnClickListener(this);
        tvSelectHot.setOnClickListener(this);
        tlBar.setBackgroundColor(getResources().getColor(R.color.transparent));

        rvSearchList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvHotList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Both pages are created here, before setupTabs reads the array.
        fragments[0] = HomeLineFragment.newInstance();
        fragments[1] = ShuttleFragment.newInstance();

        recordAdapter = new StationRecordAdapter(context);
        rvSearchList.setAdapter(recordAdapter);
        recordAdapter.setOnItemClickListener(this);
        setupTabs(tlMenu);

        // The cast requires that the context captured in onCreate is an Activity.
        hotPopup = new ListPopup((Activity) context);
        hotPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setOutsideTouchable(true);

        // Only pull-to-refresh is enabled; load-more stays off.
        srRefresh.setEnableLoadMore(false);
        srRefresh.setEnableRefresh(true);
        srRefresh.setEnableOverScrollDrag(true);
        srRefresh.setEnableOverScrollBounce(true);

        tlBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick() {
                SelectCityActivity.openCityList(context, cityList, MyApplication.currentCity);
            }
        });

        // setupRefresh runs last and also calls clearSearchFocus, so the screen starts outside
        // search mode.
        watchSearchInputs();
        setupRefresh();
    }

    /**
     * Fallback used on permission denial, a cancelled prompt, GPS off, a location failure, or when
     * the located address differs from the current city. It writes fixed coordinates into both the
     * start and current MyApplication fields, sets a fixed city name as the title, expands the
     * header and reloads the visible page with those coordinates, passing latitude first and
     * longitude second.
     */
    private void useDefaultCity() {
        MyApplication.startLongitude = 116.4;
        MyApplication.startLatitude = 39.91;
        MyApplication.currentLongitude = 116.4;
        MyApplication.currentLatitude = 39.91;
        MyApplication.currentCity = "北京市";
        MyApplication.address = "北京市";
        appBar.setExpanded(true);
        tlBar.setTitleName("北京市");
        presenter.refresh(39.91, 116.4, vpCommend.getCurrentItem());
    }

    /**
     * Empties the banner and hot list and hides the notice. It then posts a null-data event for
     * the visible page only, so that page's list is cleared before new data arrives.
     */
    private void resetPageState() {

        mBannerView.clear();
        if (hotAdapter != null)
            hotAdapter.clear();
        llNotice.setVisibility(View.GONE);
        if (vpCommend.getCurrentItem() == 0) {

            EventBus.getDefault().post(new HomeLineEvent(null));
        } else {

            EventBus.getDefault().post(new ShuttleLinesEvent(null));
        }

    }

    /**
     * A pull starts location again when both permissions are granted. Without them it runs
     * onLocationApplied directly with whatever MyApplication already holds. The spinner is ended
     * by the HomeView callback onRefreshComplete, or directly in the GPS-off paths.
     */
    private void setupRefresh() {
        clearSearchFocus();
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                boolean hasLocation = XXPermissions.isGranted(getContext(), locationPermissions[0])
                        && XXPermissions.isGranted(getContext(), locationPermissions[1]);
                if (hasLocation) {
                    startLocation();
                } else {
                    onLocationApplied();
                }
            }
        });
    }

    /**
     * Copies the located start values into the current coordinates, current LatLng and cityName.
     * As a result, resetSearchInputs, which runs right after in onLocationApplied, shows the
     * located point in the start field.
     */
    private void restoreLocation() {
        locatedCity = MyApplication.address;
        MyApplication.currentLatitude = MyApplication.startLatitude;
        MyApplication.currentLongitude = MyApplication.startLongitude;
        MyApplication.currentLatLng = new LatLng(MyApplication.currentLatitude, MyApplication.currentLongitude);
        MyApplication.cityName = MyApplication.startAddress;
    }

    /**
     * Clearing a field also drops its picked position, so a later search asks for a new start.
     * Focus is then released and the record list hidden.
     */
    @OnClick({R.id.search_iv_end_clear, R.id.search_iv_start_clear})
    public void clear(View view) {
        switch (view.getId()) {
            case R.id.search_iv_start_clear:
                etStart.setText("");
                startLatLng = null;
                break;
            case R.id.search_iv_end_clear:
                etEnd.setText("");
                endLatLng = null;
                break;
        }
        clearSearchFocus();
        llRecordList.setVisibility(View.GONE);
    }

    /**
     * Double.parseDouble throws on a missing or non-numeric lat or lng, so the record must carry
     * numeric strings. The label keeps only the text after the first full-width colon; for
     * example, "A：B" becomes "B", and text without the colon is used whole. If neither field has
     * focus, no field is filled, but the list is still cleared and hidden.
     */
    @Override
    public void onItemClick(StationRecordModel.DataBean dataBean) {
        LatLng latLng = new LatLng(Double.parseDouble(dataBean.lat), Double.parseDouble(dataBean.lng));
        String title = "";
        if (dataBean.stations.indexOf("：") != -1) {
            title = dataBean.stations.substring(dataBean.stations.indexOf("：") + 1, dataBean.stations.length());
        } else {
            title = dataBean.stations;
        }
        if (etStart.hasFocus()) {
            etStart.setText(title);
            startLatLng = latLng;
        } else if (etEnd.hasFocus()) {
            etEnd.setText(title);
            endLatLng = latLng;
        }

        clearSearchFocus();

        recordAdapter.clearData();
        llRecordList.setVisibility(View.GONE);
    }

    /**
     * When hidden, the page index is posted as IntFieldHolder; no event is posted for any index
     * other than 0 or 1. This fragment's own onTabChanged also receives it and reselects the page
     * already shown. Search mode is then left.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {

            if (vpCommend.getCurrentItem() == 0) {
                EventBus.getDefault().post(new IntFieldHolder(0));
            } else if (vpCommend.getCurrentItem() == 1) {
                EventBus.getDefault().post(new IntFieldHolder(1));
            }
            noop();
            setSearchMode(false);
        }
    }

    /**
     * The new adapter is also what the hot dropdown shows the next time it opens.
     */
    @Override
    public void showHotAreas(List<HotAreaModel> data) {

        hotAdapter = new HotAreaAdapter(context, data);
        rvHotList.setAdapter(hotAdapter);
    }

    /**
     * Passed on over EventBus as a HomeLineEvent instead of being set on fragments[0].
     */
    @Override
    public void showCommendLine(HomeLineModler model) {
        EventBus.getDefault().post(new HomeLineEvent(model));
    }


    /**
     * Sticky delivery means a list posted before register in onCreate still arrives at
     * registration. A null or empty list leaves the previous one in place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getCityList(CityListEvent msg) {
        if (msg.getCities() != null) {
            if (msg.getCities().size() > 0) {
                this.cityList = msg.getCities();
            }
        }
    }

    /**
     * Runs on the posting thread, as EventBus does by default, and touches views. It resets
     * inputs, returns to page 0 and clears the page. When the located address equals the chosen
     * city, real coordinates are sent; otherwise 0,0 is sent. An empty city code only shows a
     * toast and loads nothing, although the page has already been cleared.
     */
    @Subscribe
    public void getSelectCity(CitySelectedEvent updateLocationListEvent) {
        resetSearchInputs();
        tlBar.setTitleName(MyApplication.currentCity);
        vpCommend.setCurrentItem(0);
        resetPageState();
        resetSearchInputs();
        if (!TextUtils.isEmpty(MyApplication.cityCode)) {
            if (MyApplication.address.equals(MyApplication.currentCity)) {
                presenter.refresh(MyApplication.currentLatitude, MyApplication.currentLongitude, vpCommend.getCurrentItem());
            } else {
                presenter.refresh(0, 0, vpCommend.getCurrentItem());
            }
        } else {
            ToastUtils.showShort("当前城市暂未开通哦~");
        }
    }

    @Override
    public void onRefreshComplete() {
        srRefresh.finishRefresh();
    }

    @Override
    public void onSearchError() {
        dismissProgressDialog();
    }

    /**
     * Closes the progress dialog opened by the search click. Results are serialized with Gson into
     * the "list" extra for the query screen together with both typed names. An empty result opens
     * the custom-line screen with just the names. The inputs are reset in both cases.
     */
    @Override
    public void showSearchResults(List<NameSearchModeler> data) {
        dismissProgressDialog();
        String start = etStart.getText().toString();
        String end = etEnd.getText().toString();
        if (data.size() > 0) {
            Intent intent = new Intent(context, ClassBusQueryActivity.class);
            String listData = new Gson().toJson(data, new TypeToken<List<NameSearchModeler>>() {
            }.getType());
            intent.putExtra("list", listData);
            intent.putExtra("startStation", start);
            intent.putExtra("endStation", end);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LinCustomActivity.class);
            intent.putExtra("start", start);
            intent.putExtra("end", end);
            context.startActivity(intent);
        }
        resetSearchInputs();
    }

    @Override
    public void showShuttleLines(List<ShuttleLinesModel> data) {
        EventBus.getDefault().post(new ShuttleLinesEvent(data));
    }

    private StationRecordAdapter recordAdapter;

    /**
     * isHistory tells saved history apart from live search matches; only history shows the clear
     * button.
     */
    @Override
    public void showStationRecords(List<StationRecordModel.DataBean> data, boolean isHistory) {
        recordAdapter.setData(data);
        if (isHistory) {
            llClear.setVisibility(View.VISIBLE);
        } else {
            llClear.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBanners(List<BannerModel.DataBean> banners) {
        mBannerView.setData(banners);
    }

    /**
     * Only the first notice is shown, and its image loads into the icon. A null or empty list
     * hides the whole bar.
     */
    @Override
    public void showNotices(List<NoticeModle.DataEntity> data) {
        if (data != null && data.size() > 0) {

            NoticeModle.DataEntity bean = data.get(0);
            llNotice.setVisibility(View.VISIBLE);
            tvNotice.setText(bean.content);
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.load(bean.imgUrl, ivNotice);

        } else {
            llNotice.setVisibility(View.GONE);
        }
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    /**
     * When false, the next click on the dropdown only resets it to true and opens nothing. This
     * way a close done by onPause or by the touch interceptor is not immediately undone by the
     * click that follows.
     */
    private boolean dropdownEnabled = true;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Closes the hot dropdown on pause and arms dropdownEnabled so the next click does not reopen
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (hotPopup != null) {
            dropdownEnabled = false;
            hotPopup.dismiss();
        }
    }

    /**
     * On the first fix, with no current city yet, the located address becomes the city and title
     * and the ad image service starts; this branch does not refresh the presenter. Otherwise, a
     * matching address refreshes with the current coordinates, and a different one falls back
     * through useDefaultCity. Both branches end by copying the located values into the current
     * fields and resetting the inputs.
     */
    @Override
    public void onLocationApplied() {
        this.appBar.setExpanded(true);
        if (TextUtils.isEmpty(MyApplication.currentCity)) {
            MyApplication.currentCity = MyApplication.address;

            tlBar.setTitleName(MyApplication.currentCity);


            getActivity().startService(new Intent(getActivity(), DownloadAdImgService.class));
        } else {
            if (MyApplication.address.equals(MyApplication.currentCity)) {
                presenter.refresh(MyApplication.currentLatitude, MyApplication.currentLongitude, vpCommend.getCurrentItem());
            } else {
                useDefaultCity();
            }
        }
        restoreLocation();
        resetSearchInputs();

    }

    @Override
    public void onFail() {

        useDefaultCity();
    }

    /**
     * Only request code 1025 is handled, and it rechecks only the fine permission. The helper is
     * fetched again because onDestroyView may have nulled it. If GPS is off, the title shows a
     * failure text and any refresh is ended, but no fallback city is applied here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            boolean hasLocationPermission = XXPermissions.isGranted(getContext(), "android.permission.ACCESS_FINE_LOCATION");

            if (hasLocationPermission) {
                locationHelper = LocationHelper.getInstance();
                if (locationHelper.checkGpsEnabled(getContext(), true)) {
                    startLocation();
                    locationHelper.setCallback(this);
                } else {
                    tlBar.setTitleName("定位失败");
                    if (srRefresh.isRefreshing()) {
                        srRefresh.finishRefresh();
                    }
                }
            }
        }
    }

    /**
     * Assumes locationHelper is set. onCreate, onCreateView and onActivityResult assign it before
     * any call.
     */
    private void startLocation() {
        locationHelper.startLocation();
    }

    /**
     * With no address yet, the title shows a loading text, the header collapses, and location is
     * retried on every start after the first. When MyApplication.startCity is set, nothing
     * changes. Otherwise, the known address becomes the title and the ad image service starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        String startAdress = MyApplication.address;
        if (startAdress == null || TextUtils.isEmpty(startAdress)) {
            this.tlBar.setTitleName("定位中...");
            appBar.setExpanded(false);
            if (!firstStart) {
                startLocation();
            }
        } else if (MyApplication.startCity != null) {
        } else {
            this.tlBar.setTitleName(MyApplication.address);

            getActivity().startService(new Intent(getActivity(), DownloadAdImgService.class));

        }
        firstStart = false;
    }


    /**
     * Any value other than 0 selects page 1.
     */
    @Subscribe
    public void onTabChanged(IntFieldHolder event) {

        if (event.value == 0) {
            vpCommend.setCurrentItem(0);
        } else {
            vpCommend.setCurrentItem(1);
        }
    }

    /**
     * Binding must happen before initViews, which uses the bound views. The helper is fetched
     * again when onDestroyView has released it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus2, container, false);
        ButterKnife.bind(this, view);
        if (locationHelper == null) {
            locationHelper = LocationHelper.getInstance();
            locationHelper.setCallback(this);
        }
        initViews(view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Registers with EventBus here and unregisters in onDestroy, so events keep arriving while the
     * view is torn down and rebuilt. Location starts immediately only when XXPermissions.isGranted is true for both
     * permission strings; otherwise a prompt offers a permission request or the fallback city.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and reused for adapters, intents, the popup cast and the city picker.
        context = getContext();
        EventBus.getDefault().register(this);
        locationHelper = LocationHelper.getInstance();
        locationHelper.setCallback(this);
        boolean hasLocation = XXPermissions.isGranted(getContext(), locationPermissions[0])
                && XXPermissions.isGranted(getContext(), locationPermissions[1]);
        if (hasLocation) {
            startLocation();
        } else {
            new XPopup
                    .Builder(getContext())
                    .asConfirm("获取位置", "星途出行需要打开定位，以便给您推荐附近班线信息以及班线实时位置", "取消",
                            "确定", () -> requestLocationPermission()
                            , () -> useDefaultCity(), false)
                    .show();
        }
    }

    /**
     * Unregisters from the bus, matching the registration in onCreate, and closes the dialog if it
     * is showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The location helper is released with the view and set to null. onCreateView and
     * onActivityResult fetch it again before use.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationHelper != null) {
            locationHelper.destroy();
            locationHelper = null;
        }
    }

    /**
     * A start counts only when it exists and both coordinates are non-zero; for example, a start
     * at latitude 0 and longitude 116.4 is rejected.
     */
    private boolean hasValidStart() {
        return startLatLng != null
                && startLatLng.latitude != 0
                && startLatLng.longitude != 0d;
    }

    /**
     * On finger-up, the fragment enters search mode and focuses the field. Returning false lets
     * the EditText still handle the touch itself, for cursor placement and the keyboard.
     */
    @OnTouch({R.id.search_et_down, R.id.search_et_up})
    public boolean onEditTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setSearchMode(true);
            v.requestFocus();
        }
        return false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void noop() {
    }

    /**
     * Starts at 0 to match the pager's first page, so selecting page 0 again does not reload it.
     */
    private int currentPage = 0;

    /**
     * Loads data only on a real page change. The located start coordinates are sent only when the
     * located address equals the current city; otherwise both are 0. For example, after picking
     * another city, switching to page 1 calls loadShuttleLines(0, 0).
     */
    @OnPageChange(R.id.bus_view_pager)
    public void onPageSelected(int position) {
        if (currentPage != position) {
            double lng = 0;
            double lat = 0;
            if (MyApplication.currentCity != null && MyApplication.address != null &&
                    MyApplication.address.equals(MyApplication.currentCity)) {
                lng = MyApplication.startLongitude;
                lat = MyApplication.startLatitude;
            }
            if (position == 0) {
                presenter.loadCommendLine(lat, lng);
            } else {
                presenter.loadShuttleLines(lat, lng);
            }
            currentPage = position;
        }
    }

    /**
     * Runs for both gaining and losing focus, and each change clears the record list. On gain, the
     * list's top margin is set to the bottom of the search box. Records are then loaded by focus
     * state, not by the view argument: type 0 for the start field and type 1 for the end field,
     * the same codes clearStationRecords takes. The list is hidden when neither field has focus.
     */
    @OnFocusChange({R.id.search_et_down, R.id.search_et_up})
    public void onFocusChanged(View view, boolean focus) {
        recordAdapter.clearData();
        if (focus) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llRecordList.getLayoutParams();
            params.topMargin = llSearch.getBottom();
        }

        if (etStart.hasFocus()) {
            AppLog.log("JudgeNestedScrollView", "      onFocusChanged:  EditText");
            presenter.loadStationRecords(0);
            llRecordList.setVisibility(View.VISIBLE);
        }//更改列表显示的对象
        if (etEnd.hasFocus()) {
            presenter.loadStationRecords(1);
            llRecordList.setVisibility(View.VISIBLE);
        } else if (!etEnd.hasFocus() && !etStart.hasFocus()) {
            llRecordList.setVisibility(View.GONE);
        }

    }

    /**
     * A search first hides the list and releases focus, then requires a valid start. searchLines
     * receives longitude before latitude, and empty strings stand in for a null end.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tv_search:
                recordAdapter.clearData();
                llRecordList.setVisibility(View.GONE);
                clearSearchFocus();

                boolean isDismiss = hasValidStart();
                if (!isDismiss) {
                    ToastUtils.showShort("起点不能为空");
                    return;
                }
                if (startLatLng == endLatLng) {
                    ToastUtils.showShort("起点和终点不能相同哦~");
                }
                showProgressDialog("搜索中...");
                presenter.searchLines(startLatLng == null ? "" : String.valueOf(startLatLng.longitude),
                        startLatLng == null ? "" : String.valueOf(startLatLng.latitude),
                        endLatLng == null ? "" : String.valueOf(endLatLng.longitude),
                        endLatLng == null ? "" : String.valueOf(endLatLng.latitude),
                        etStart.getText().toString(),
                        etEnd.getText().toString());
                break;
            // The swap is skipped when both positions are the same object, which includes both
            // being null. Otherwise text and positions are exchanged together; the positions are
            // set after the text so the focus watcher cannot null them.
            case R.id.search_iv_replace:
                if (startLatLng == endLatLng)
                    break;
                String start = etStart.getText().toString();
                String end = etEnd.getText().toString();
                LatLng tempLat = startLatLng;
                LatLng tempEnd = endLatLng;
                etStart.setText(end);
                etEnd.setText(start);
                startLatLng = tempEnd;
                endLatLng = tempLat;
                break;

            // Clears start records (0) only when the start field has focus; in every other case,
            // including no focus, it clears end records (1).
            case R.id.bus_ll_clear:
                boolean isStart = etStart.hasFocus();
                presenter.clearStationRecords(!isStart ? 1 : 0);
                break;
            // Opens only when the popup is closed, dropdownEnabled is true and hot areas have
            // loaded. The anchor is marked selected, and the interceptor is installed each time
            // the dropdown opens.
            case R.id.hot_tv_drop:
                if (!hotPopup.getPopupWindow().isShowing()) {
                    if (!dropdownEnabled) {
                        dropdownEnabled = true;
                        break;
                    }
                    if (hotAdapter != null && dropdownEnabled) {
                        tvSelectHot.setSelected(true);
                        hotPopup.setAdapter(hotAdapter)
                                .showAsDropDown(tvSelectHot, 0, 0, false)
                                .setOnDismissListener(this);
                        hotPopup.setTouchInterceptor(this);
                    }
                }
                break;

        }
    }

    /**
     * Clears the anchor's selected state whenever the dropdown closes, whatever closed it.
     */
    @Override
    public void onDismiss() {
        tvSelectHot.setSelected(false);
    }

    /**
     * Handles touches outside the popup. A touch past the anchor's right edge or above its height
     * arms dropdownEnabled and is passed on. Any other outside touch is consumed: it toggles the
     * anchor's selection, opening or closing the list, and disarms dropdownEnabled so the
     * following click on the anchor does nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        RectF bound = viewRect(tvSelectHot);
        AppLog.log("onTouch", "click Rect-------------" + bound.toString());
        AppLog.log("onTouch", "click x.y-------------" + x + "     " + y);
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (x > bound.right || y < bound.bottom) {
                dropdownEnabled = true;
                return false;
            }
            dropdownEnabled = false;
            tvSelectHot.setSelected(!tvSelectHot.isSelected());
            if (tvSelectHot.isSelected()) {
                if (hotAdapter != null) {
                    hotPopup.setAdapter(hotAdapter)
                            .showAsDropDown(tvSelectHot, 0, 0, false);
                }
            } else {
                hotPopup.dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a rectangle from the origin to the view's width on the right and its height upward,
     * so bottom is negative. For example, a 300 by 48 view gives (0, 0, 300, -48), and an outside
     * touch at (120, -20) falls inside while one at (120, -80) does not.
     */
    public static RectF viewRect(View v) {
        return new RectF(0, 0, v.getWidth(), -(v.getHeight()));
    }
}
