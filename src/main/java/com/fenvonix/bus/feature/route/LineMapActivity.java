/*
 * Shows one coach route on an AMap map with its boarding and drop-off stations, lets the user pick
 * those two stops, and hands the choice to seat selection. Once the map has loaded, initMap
 * requests the route's stations; the callback filters them into lineStations, draws the driven
 * path through RouteSearch (long lists are split into two queries), places paired label and dot
 * markers, and fills the bottom sheet and the horizontal station strip. boardingIndex and
 * getoffIndex index into lineStations; marker taps and strip taps both change them, and the buy
 * button reads them. Live bus position arrives over MQTT once BusLocationLoader supplies broker
 * details, and each message is snapped onto the road by another driving query and animated with a
 * moving marker.
 */
package com.fenvonix.bus.feature.route;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ChooseSeatActivity;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.modles.BusLocationBean;
import com.fenvonix.bus.modles.LineDetailsModel;
import com.fenvonix.bus.modles.MQTTInfoBean;
import com.fenvonix.bus.modles.Panorama;
import com.fenvonix.bus.net.mqtt.SLMQTTClient;
import com.fenvonix.bus.views.guideview.GuideBuilder;
import com.fenvonix.bus.views.guideview.GuideBuilder.GuideListener;
import com.fenvonix.bus.views.guideview.GuideComponent;

import app.api.BusApi;
import api.UserSession;
import app.util.AppUtils;
import app.util.GsonUtil;
import app.util.TimeUtils;
import app.util.ToastUtils;

import callback.ApiCallback;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.Glide;
import app.util.AppLog;
import io.reactivex.Observable;
import com.bumptech.glide.request.RequestOptions;
import com.fenvonix.bus.views.DriveRouteOverlay;
import tracking.BusLocationLoader;
import tracking.CoordinateConverter;
import mqtt.MqttMessageListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Map, panel and MQTT resources are created here and released in onDestroy; every MapView
 * lifecycle call is forwarded from the matching activity callback.
 */
public class LineMapActivity extends BaseActivity {

    @BindView(R.id.tv_line_map_title)
    TextView tvTitle;
    @BindView(R.id.btn_line_map_getoff)
    ImageView ivGetoff;
    @BindView(R.id.btn_line_map_group)
    TextView ivGroup;
    /**
     * Found in onCreate, whose mapView.onCreate must run before getMap; onResume, onPause,
     * onSaveInstanceState and onDestroy are forwarded to it as well.
     */
    private MapView mapView;
    private LinearLayout bottomSheetView;
    /**
     * Controls the collapsible panel; its peek height is set once station data arrives, 170dp
     * without a route notice and 226dp with one.
     */
    private BottomSheetBehavior bottomSheet;
    private RecyclerView stationList;
    private StationAdapter stationAdapter;
    private String entry;
    //站点标记列表
    private ArrayList<Marker> stationMarkers = new ArrayList<>();
    /**
     * Tail of the server list, drawn as a second route when the list has 18 or more entries. It is
     * a subList view of the callback's data starting at index 16, so it shares one station with
     * the first route, and its size drives the one-step index shift between markers and
     * lineStations.
     */
    List<LineDetailsModel> extraStations = new ArrayList<>();
    /**
     * Read in drawRoute's callback, which runs for both queries, so the second route is requested
     * at most once per activity.
     */
    private boolean extraRouteDrawn = false;//是否已经绘制了加班路线
    //BottomSheet布局
    @BindView(R.id.ll_line_map_action)
    LinearLayout llAction;
    @BindView(R.id.iv_line_map_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_line_map_station_img)
    ImageView ivStationImg;
    @BindView(R.id.tv_line_map_station_boarding)
    TextView tvBoarding;
    @BindView(R.id.tv_line_map_station_boarding_time)
    TextView tvBoardingTime;
    @BindView(R.id.tv_line_map_station_getoff)
    TextView tvGetoff;
    @BindView(R.id.tv_line_map_station_getoff_time)
    TextView tvGetoffTime;
    @BindView(R.id.tv_line_map_price)
    TextView tvPrice;
    /**
     * btnBuy is greyed and llBuy disabled when the station list comes back null or empty, so no
     * purchase can start without stations.
     */
    @BindView(R.id.btn_line_map_buy)
    LinearLayout btnBuy;
    /**
     * Holds the route description; hidden when the description is empty or its highlight cannot be
     * built.
     */
    @BindView(R.id.ll_line_map_notice)
    RelativeLayout llNotice;
    @BindView(R.id.tv_line_map_notice)
    TextView tvNotice;
    @BindView(R.id.ll_line_map_buy)
    LinearLayout llBuy;

    //数据
    private String routeId;//路线id
    /**
     * Matched against stationsId after loading to preselect the boarding and drop-off entries;
     * when empty or not found, the indices keep their earlier values.
     */
    private String startStationId;//起点站id
    private String endStationId;//终点站id

    /**
     * 地图
     */
    private AMap aMap;
    private AMapLocationClient locationClient;
    /**
     * At most one station marker shows its enlarged icon and info window at a time; each new
     * selection first restores this one to its small dot icon, chosen by the type held in its
     * snippet.
     */
    private Marker selectedMarker;//点击的标记
    /**
     * Created on the first snapped bus position and reused for every later move; destroyed in
     * onDestroy.
     */
    private MovingPointOverlay busOverlay;
    /**
     * Positions in lineStations, not in the server list or in stationMarkers. Both start at 0, so
     * the first entry counts as boarding until a matching id or a tap changes it; the buy button
     * reads both.
     */
    private int boardingIndex = 0;
    private int getoffIndex = 0;

    //MQTT服务器
    private String mqttTopic;
    /**
     * Parses each MQTT payload into BusLocationBean.
     */
    private final Gson gson = new Gson();
    /**
     * Non-null only after broker details with a username arrive; the bus-location button requests
     * broker details only while this is still null.
     */
    private SLMQTTClient mqttClient;
    //MQTT消息监听
    private final MqttMessageListener mqttListener = new MqttMessageListener() {
        // Only messages whose topic contains the third segment of the configured topic move the
        // bus; their payload must be JSON that maps onto BusLocationBean.
        @Override
        public void onMessage(@NonNull String topic, @NonNull String message) {
            // Set before the topic check, so any message at all counts as the bus being online and
            // silences the three-second no-departure toast started by the bus-location button.
            busOnline = true;

            boolean topicValid = true;
            // Example: a configured topic a/b/c/d splits into four parts and accepts any incoming
            // topic containing c; a configured topic with three or five parts rejects every
            // message.
            String[] topicPaths = mqttTopic.split("/");
            if (topicPaths.length != 4) {
                topicValid = false;
            }

            if (topicValid && topic.contains(topicPaths[2])) {
                // A payload that is not valid JSON makes Gson throw JsonSyntaxException here,
                // before any position is used.
                BusLocationBean bean = gson.fromJson(message, BusLocationBean.class);

                // The converted pair is read as latitude at index 0 and longitude at index 1, both
                // for the road-snapping query and for the camera.
                double point[] = CoordinateConverter.convert(bean.getLat(), bean.getLng());

                LatLonPoint latLonPoint = new LatLonPoint(point[0], point[1]);
                updateBusPosition(latLonPoint);

                // Centers the camera on the bus only for the first accepted message; later
                // messages only animate the marker.
                moveCameraOnce(new LatLng(point[0], point[1]), 17f);
            }
        }

        @Override
        public void onSubscribed(@NonNull String topic) {
        }
    };

    /**
     * Receives the route's station list; every piece of screen state (lineStations, range points,
     * indices, labels, adapter, MQTT start) is set here, so taps and buttons that read that state
     * depend on this having run.
     */
    private ApiCallback<List<LineDetailsModel>> lineDetailsCallback = new ApiCallback<List<LineDetailsModel>>() {

        @Override
        public void success(List<LineDetailsModel> data) {
            super.success(data);

            if (data != null && data.size() > 0) {

                //筛选上下车站点
                ArrayList<LineDetailsModel> sbList = new ArrayList<>();//上车站列表
                ArrayList<LineDetailsModel> ebList = new ArrayList<>();//下车站列表
                // Cleared before refilling so a repeated response does not append stations twice.
                lineStations.clear();
                // One pass builds three lists: lineStations keeps every type except 2, sbList
                // keeps type 0 (boarding) and ebList type 1 (drop-off); a type outside 0 to 2
                // still lands in lineStations but in neither range list.
                for (int i = 0; i < data.size(); i++) {
                    LineDetailsModel model = data.get(i);
                    if (!"2".equals(model.stations_type)) {//过滤掉经停站
                        lineStations.add(model);
                    }
                    if ("0".equals(model.stations_type)) {
                        sbList.add(model);
                    }
                    if ("1".equals(model.stations_type)) {
                        ebList.add(model);
                    }
                }
                List<LineDetailsModel> routeStations;
                // Lists of 18 or more are drawn as two queries. Example: 20 stations give
                // routeStations indices 0 to 16 (17 entries, so start, end and 15 waypoints) and
                // extraStations 16 to 19 (4 entries); the shared index 16 makes the two drawn
                // paths join. Shorter lists are one query and any previous tail is cleared.
                if (data.size() >= 18) {
                    routeStations = data.subList(0, 17);
                    extraStations = data.subList(16, data.size());
                } else {
                    routeStations = data.subList(0, data.size());
                    extraStations.clear();
                }

                //计算上下车站范围
                boardingFirstPoint = new LatLng(Double.parseDouble(sbList.get(0).lat),
                        Double.parseDouble(sbList.get(0).lng));

                // The boarding and drop-off ranges span the first and last entries of sbList and
                // ebList in server order; zoomToSegment frames each pair, so a range with a single
                // station collapses to one point.
                boardingLastPoint = new LatLng(Double.parseDouble(sbList.get(sbList.size() - 1).lat),
                        Double.parseDouble(sbList.get(sbList.size() - 1).lng));

                getoffFirstPoint = new LatLng(Double.parseDouble(ebList.get(0).lat),
                        Double.parseDouble(ebList.get(0).lng));

                getoffLastPoint = new LatLng(Double.parseDouble(ebList.get(ebList.size() - 1).lat),
                        Double.parseDouble(ebList.get(ebList.size() - 1).lng));

                //画路线
                drawRoute(routeStations);

                //上车站点位置定位
                if (!TextUtils.isEmpty(startStationId))
                    for (int i = 0; i < lineStations.size(); i++) {
                        // The search runs over lineStations, the filtered list, so the index found
                        // matches the station strip and the buy step rather than the raw server
                        // order.
                        LineDetailsModel model = lineStations.get(i);
                        if (startStationId.equals(model.stationsId)) {
                            boardingIndex = i;
                            break;
                        }
                    }

                if (!TextUtils.isEmpty(endStationId))
                    for (int i = 0; i < lineStations.size(); i++) {
                        LineDetailsModel model = lineStations.get(i);
                        if (endStationId.equals(model.stationsId)) {
                            getoffIndex = i;
                            break;
                        }
                    }

                //行程信息
                LineDetailsModel model = lineStations.get(0);
                // The first kept station supplies route-wide data used below: title, route
                // description, price, bus number and customer-service id.
                if (TextUtils.isEmpty(model.routeDescribe)) {
                    bottomSheet.setPeekHeight(AppUtils.dpToPx(LineMapActivity.this, 170));
                    llNotice.setVisibility(View.GONE);
                } else {
                    try {
                        String routeDescribe = model.routeDescribe;
                        // Seven spaces are prefixed, so each index into the original text moves by
                        // seven in the span. Example: with the colon at 4 and the comma at 10 in
                        // routeDescribe, start is 12 and end is 17, which highlights the padded
                        // text right after the colon up to but not including the comma.
                        SpannableString spannableString = new SpannableString("       " + routeDescribe);
                        int start = routeDescribe.indexOf("：") + 8;
                        int end = routeDescribe.indexOf("，") + 7;

                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE8700")),
                                start,
                                end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvNotice.setText(spannableString);
                        bottomSheet.setPeekHeight(AppUtils.dpToPx(LineMapActivity.this, 226));
                        llNotice.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        // When the comma is missing or comes before the colon, end falls below
                        // start, setSpan throws, and this branch falls back to the notice-free
                        // layout.
                        bottomSheet.setPeekHeight(AppUtils.dpToPx(LineMapActivity.this, 170));
                        llNotice.setVisibility(View.GONE);
                    }
                }
                tvTitle.setText(model.name);
                tvBoarding.setText(model.stationsName);
                tvBoardingTime.setText(model.final_vehicle_hour);
                // The default drop-off label shows the last kept station in the list.
                tvGetoff.setText(lineStations.get(lineStations.size() - 1).stationsName);
                tvGetoffTime.setText(lineStations.get(lineStations.size() - 1).final_vehicle_hour);
                tvPrice.setText(model.presentPrice);

                //设置站点列表
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LineMapActivity.this, LinearLayoutManager.HORIZONTAL, false);
                // The adapter reads lineStations, boardingIndex and getoffIndex directly, so later
                // selection changes only need notifyDataSetChanged.
                stationAdapter = new StationAdapter();
                stationList.setLayoutManager(linearLayoutManager);
                stationList.setAdapter(stationAdapter);
                stationList.setHasFixedSize(true);

                //设置MQTT服务器
                if (!TextUtils.isEmpty(model.busNumber) && model.first_vehicle_hour.length() > 3) {
                    // Bus tracking starts here only when the first kept station has a bus number
                    // and a first_vehicle_hour longer than three characters whose first two
                    // characters parse as an hour.
                    try {
                        int firstIn = Integer.parseInt(model.first_vehicle_hour.substring(0, 2));
                        // Broker details are fetched only when the departure's half of the day
                        // matches TimeUtils.getAmPm(): an hour below 12 with 0, an hour of 12 or
                        // more with 1. Example: 07:30 gives 7, fetched only while getAmPm()
                        // returns 0.
                        if (firstIn < 12 && TimeUtils.getAmPm() == 0)
                            fetchMqttInfo(model.busNumber);
                        if (firstIn >= 12 && TimeUtils.getAmPm() == 1)
                            fetchMqttInfo(model.busNumber);
                    } catch (NumberFormatException e) {
                        // A non-numeric hour only skips tracking; the rest of the screen is
                        // already set up.
                        e.printStackTrace();
                    }
                }

            } else {
                // Null or empty data disables the buy row and shows a zero price; no markers or
                // strip are built.
                ToastUtils.showShort("暂无该班次");
                //不允许下单
                btnBuy.setBackgroundColor(ContextCompat.getColor(LineMapActivity.this, R.color.gray));
                llBuy.setEnabled(false);
                tvPrice.setText("0");
            }
        }

        // Only delegates to the base callback; no station state is set, so the map stays without a
        // route.
        @Override
        public void error(String msg) {
            super.error(msg);
        }
    };
    /**
     * BusLocationLoader looks up broker settings for the bus number and hands them to
     * handleMqttInfo, which stores the topic before connecting because the listener splits that
     * topic on every message.
     */
    private void fetchMqttInfo(String busNumber) {
        BusLocationLoader loader = new BusLocationLoader();
        loader.setOnLoadedListener(bean -> {
            handleMqttInfo(bean);
        });
        loader.load(busNumber);
    }

    //获取班车位置的超时提示
    Disposable busLocationDisposable;
    /**
     * Set by the MQTT listener on any message and read by the three-second timer from the
     * bus-location button; nothing here sets it back to false.
     */
    boolean busOnline = false;//判断车辆是否发车(判断是否有位置信息)
    /**
     * Passed through unchanged to seat selection.
     */
    private String soonerOrLater;
    /**
     * Set by the station-list callback and read by zoomToSegment; they stay null until a list with
     * boarding and drop-off stations has loaded.
     */
    private LatLng boardingFirstPoint;
    private LatLng boardingLastPoint;
    private LatLng getoffFirstPoint;
    private LatLng getoffLastPoint;

    /**
     * 加载路线详情
     */
    private void loadLineDetails() {
        // Intent keys here must match the ones written by start().
        routeId = getIntent().getStringExtra("routesId");
        startStationId = getIntent().getStringExtra("startId");
        endStationId = getIntent().getStringExtra("endId");
        soonerOrLater = getIntent().getStringExtra("soonerOrLater");
        entry = getIntent().getStringExtra("entry");

        // The flag is written as false right away, before the guides are shown, so leaving the
        // screen mid-guide does not bring the guides back next time.
        SharedPreferences sp = getSharedPreferences("rainbowbus", Context.MODE_PRIVATE);
        if (sp.getBoolean("isLineMapFirstLoad", true)) {
            // Posted to ivGroup's message queue so the guide runs after the current pass, once the
            // view is attached.
            ivGroup.post(this::showGroupGuide);
            //标记已经引导过
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isLineMapFirstLoad", false);
            editor.apply();
        }
        if (!TextUtils.isEmpty(routeId)) {
            // The response arrives in lineDetailsCallback.success, which performs the rest of the
            // setup.
            BusApi
                    .getInstance()
                    .getRouteCoaches(routeId, lineDetailsCallback);
        } else {
            ToastUtils.showShort("暂无该班次");
        }
    }


    /**
     * Kept so the my-location button can reapply the same style with its location type.
     */
    MyLocationStyle locationStyle;

    /***
     * 我的位置
     */
    private void setupMyLocation() {
        //我的位置
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(5);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location));
        // Fully transparent stroke and fill hide the accuracy circle, leaving only the custom
        // icon.
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
        // Each fix goes to moveToLocation, which uses the firstLocation and initialLocate flags to
        // decide whether the camera moves.
        aMap.setOnMyLocationChangeListener(location -> {
            moveToLocation(location);
        });
    }

    /**
     * 链接MQTT服务器
     */
    private void connectMqtt(MQTTInfoBean model) {
        String url = (model.isSsl()) ? "ssl://" : "tcp://";
        url += model.getUrl() + ":" + model.getPort();
        // A client is created only when the bean carries a username; otherwise mqttClient stays
        // null, so the next bus-location tap asks for broker details again.
        if (!TextUtils.isEmpty(model.getUsername())) {
            mqttClient = new SLMQTTClient(getApplicationContext(),
                    url,
                    model.getUsername(),
                    model.getPassword(),
                    model.getClientId());
            mqttClient.subscribeDefault(mqttTopic);
            mqttClient.addListener(mqttListener);
        } else {
            ToastUtils.showShort("");
        }
    }

    /**
     * 判断用户是否安装高德地图
     *
     * @param appName 应用包名
     * @return 是否安装
     */
    private boolean isAppInstalled(String appName) {
        // Scans every installed package for an exact package-name match; a null list counts as not
        // installed.
        PackageManager pm = getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals(appName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /******************** MQTT通信模块 **********************/
    private void handleMqttInfo(MQTTInfoBean model) {
        // Topic is stored first because connectMqtt subscribes to it and the listener reads it on
        // each message.
        mqttTopic = model.getTopic();

        //开始链接mqtt服务器
        connectMqtt(model);
    }


    /**
     * 地图初始化
     */
    private void initMap() {
        //加载路线详情
        loadLineDetails();
        setupMapListeners();
        setupMyLocation();
    }

    /**
     * True until the first fix arrives; that fix clears it without moving the camera.
     */
    private boolean initialLocate = true;

    /**
     * Acts only while firstLocation is true. First fix: initialLocate is true, so nothing moves
     * and both flags clear. After the my-location button resets firstLocation, the next fix
     * centers on it at zoom 17 and clears the flag again, so the camera does not keep following
     * later fixes.
     */
    private void moveToLocation(Location location) {
        if (location != null && firstLocation) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            if (!initialLocate) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            }
            firstLocation = false;
            initialLocate = false;
        }
    }

    /**
     * Opens the store page for the external map app's package through the market scheme, as a new
     * task.
     */
    private void openMapStore(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Negative-button handler; it does nothing beyond the dialog's own dismissal.
     */
    private static void onCancel(DialogInterface dialog, int which) {

    }

    /**
     * 导航到站点
     */
    private void navigateToStation(Marker marker, View view) {
        // The destination is the tapped marker's position and title; the external app, opened
        // through its own URI scheme, plans the route from the user's position.
        boolean installed = isAppInstalled("com.autonavi.minimap");
        if (installed) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = Uri.parse("amapuri://route/plan/?sourceApplication=softname&sname=我的位置&dlat=" +
                    marker.getPosition().latitude + "&dlon=" +
                    marker.getPosition().longitude + "&dname=" +
                    marker.getTitle() + "&dev=0&t=2");
            intent.setData(uri);
            startActivity(intent);
        } else {
            // Without that app installed, a confirm dialog offers its store page instead.
            AlertDialog.Builder b = new AlertDialog.Builder(this).setMessage("您没有安装高德地图，是否下载？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        openMapStore(dialog, which);
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        onCancel(dialog, which);
                    });
            b.show();
        }
    }

    /**
     * 显示站点实景图
     */
    private void showPanorama(Marker marker, View view) {
        // The marker object holds real_img, or realImgUrl when real_img is empty, as set in
        // drawRoute. An http value opens the image viewer anchored on ivStationImg; anything else
        // is parsed as Panorama JSON and opened in PanoramaActivity with the marker title.
        String json = (String) marker.getObject();
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showShort("该站点暂无实景图");
            return;
        }

        if (json.startsWith("http") || json.startsWith("https")) {
            new XPopup.Builder(this)
                    .asImageViewer(ivStationImg,
                            json,
                            false,
                            -1,
                            -1,
                            0,
                            false,
                            new StationImageLoader())
                    .show();
        } else {
            try {
                String title = marker.getTitle();
                Panorama panorama = GsonUtil.fromJson(json, Panorama.class);
                PanoramaActivity.start(LineMapActivity.this, panorama, title);
            } catch (JsonSyntaxException e) {
                // Malformed JSON ends with the same no-image toast as an empty value.
                e.printStackTrace();
                ToastUtils.showShort("该站点暂无实景图");
            }
        }
    }

    /**
     * A map tap first closes an open info window; only when none is open does it toggle the sheet
     * between expanded and collapsed, leaving other states such as dragging untouched.
     */
    private void onMapClick(LatLng latLng) {
        if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
            selectedMarker.hideInfoWindow();
        } else {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    /**
     * Maps the tapped marker to a station marker and a lineStations index, enlarges and centers it
     * at zoom 16, and updates the boarding or drop-off choice. Returning true consumes the tap so
     * the map's default marker handling does not run.
     */
    private boolean onMarkerClick(Marker marker) {
        int index;
        //标记注覆盖问题
        if (selectedMarker != null) {
            // Restores the previous selection's small dot; the snippet holds the station type set
            // in drawRoute.
            if ("0".equals(selectedMarker.getSnippet())) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_station_dot));
            }
            if ("1".equals(selectedMarker.getSnippet())) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_station_dot_getoff));
            }
            selectedMarker.hideInfoWindow();
            selectedMarker.setAnchor(0.5f, 0.5f);
        }

        // Label and dot markers are added in pairs, so one index links them and a label tap
        // selects its dot. Markers in neither list, such as the bus, give index -1 and only get
        // centered.
        if (zoomMarkers.contains(marker)) {
            index = zoomMarkers.indexOf(marker);
            selectedMarker = stationMarkers.get(index);
        } else {
            selectedMarker = marker;
            index = stationMarkers.indexOf(marker);
        }
        selectedMarker.showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(selectedMarker.getPosition()));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        if ("0".equals(selectedMarker.getSnippet())) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_boarding_marker));
        }
        if ("1".equals(selectedMarker.getSnippet())) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_getoff_marker));
        }
        selectedMarker.setAnchor(0.5f, 0.5f);


        //不是站点标记(如班车位置)时不更换站点
        if (index >= 0 && stationMarkers.size() >= index) {
            //如果有经停站则更换对应的经停站功能
            if (extraStations.size() > 0 && index >= stationMarkers.size() - extraStations.size()) {
                // Markers from the second route sit one position after their lineStations entry
                // because server index 16 is drawn by both queries. Example: 20 stations, all of
                // type 0 or 1, give 21 markers; with 4 extra stations the threshold is 17, so
                // marker 17 maps to 16 and marker 20 to 19.
                index--;
            }
            //根据marker类型更换对应的功能
            LineDetailsModel item = lineStations.get(index);
            // Any type other than 0 counts as a drop-off choice here.
            if ("0".equals(item.stations_type)) {//上车功能
                tvBoarding.setText(item.stationsName);
                tvBoardingTime.setText(item.final_vehicle_hour);
                boardingIndex = index;
            } else {//下车
                tvGetoff.setText(item.stationsName);
                tvGetoffTime.setText(item.final_vehicle_hour);
                getoffIndex = index;
            }
            // Scrolls the strip to the chosen station and redraws all rows so the highlight moves.
            stationList.smoothScrollToPosition(index);
            stationAdapter.notifyDataSetChanged();
        }

        return true;
    }

    /**
     * Strip taps arrive here with a lineStations position; the reverse of onMarkerClick, it
     * updates the choice first and then looks up the matching marker.
     */
    private void selectStation(int position) {
        LineDetailsModel item = lineStations.get(position);
        if ("0".equals(item.stations_type)) {//上车
            tvBoarding.setText(item.stationsName);
            tvBoardingTime.setText(item.final_vehicle_hour);
            boardingIndex = position;
        } else {//下车
            tvGetoff.setText(item.stationsName);
            tvGetoffTime.setText(item.final_vehicle_hour);
            getoffIndex = position;
        }
        stationAdapter.notifyDataSetChanged();

        // The index grows by one in the shifted case; a position without a matching marker is
        // skipped.
        if (stationMarkers.size() > position) {
            //如果有经停站则更换对应的经停站功能
            if (extraStations.size() > 0 && position >= stationMarkers.size() - extraStations.size()) {
                position++;
            }
            if (position >= stationMarkers.size()) {
                return;
            }
            //标点取消选中状态
            if (selectedMarker != null) {
                if ("0".equals(selectedMarker.getSnippet())) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_station_dot));
                }
                if ("1".equals(selectedMarker.getSnippet())) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_station_dot_getoff));
                }
                selectedMarker.hideInfoWindow();
                selectedMarker.setAnchor(0.5f, 0.5f);
            }
            //设置新选中状态
            selectedMarker = stationMarkers.get(position);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(selectedMarker.getPosition()));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            // After centering at zoom 16 the camera shifts down by 90dp worth of pixels, so the
            // marker sits higher on screen.
            aMap.moveCamera(CameraUpdateFactory.scrollBy(0, ScreenUtils.dip2px(90, this)));

            if ("0".equals(selectedMarker.getSnippet())) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_boarding_marker));
            }
            if ("1".equals(selectedMarker.getSnippet())) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_getoff_marker));
            }
            //显示标题
            selectedMarker.showInfoWindow();
        }
    }

    /**
     * Wires map taps, camera changes, marker taps and sheet sliding; called from initMap after the
     * map has loaded and the bottom sheet exists.
     */
    private void setupMapListeners() {
        aMap.setOnMapClickListener(this::onMapClick);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                AppLog.debug("缩放级别:" + cameraPosition.zoom + "   " + markersHidden);
                // Labels start invisible with markersHidden false, so they first appear only after
                // zooming below 14 and back above it. Below 14 they are removed; above 14 each is
                // re-added from its stored options as a new Marker, and the list is refilled in
                // the same order to keep pairing with stationMarkers. A zoom of exactly 14 changes
                // nothing.
                if (zoomMarkers != null && zoomMarkers.size() > 0) {
                    if (cameraPosition.zoom < 14 && !markersHidden) {
                        //隐藏最大标签
                        for (Marker m : zoomMarkers) {
                            m.remove();
                        }
                        markersHidden = true;
                    }
                    if (cameraPosition.zoom > 14 && markersHidden) {
                        //重新添加标签
                        ArrayList<Marker> m = new ArrayList<>();
                        for (Marker marker : zoomMarkers) {
                            Marker mm = aMap.addMarker(marker.getOptions().visible(true));
                            m.add(mm);
                        }
                        markersHidden = false;
                        zoomMarkers.clear();
                        zoomMarkers.addAll(m);
                    }
                }
            }
        });
        aMap.setOnMarkerClickListener(this::onMarkerClick);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Offsets above 0.05 mean the sheet is opening: the action row hides and the arrow
                // points down.
                if (slideOffset > 0.05) {
                    llAction.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    llAction.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.ic_arrow_up);
                }
                // For offsets between -0.4 and 0 both checks fire and the buy row ends visible; it
                // stays hidden only at -0.4 or below.
                if (slideOffset < 0f) {
                    llBuy.setVisibility(View.GONE);
                }
                if (slideOffset > -0.4) {
                    llBuy.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * First of three chained guides shown on first load: dismissing this one shows the panorama
     * guide, whose dismissal shows the station guide, which ends the chain.
     */
    private void showGroupGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(ivGroup)
                .setAlpha(150)
                .setHighlightStyle(GuideBuilder.STYLE_CIRCLE)
                .setHighlightCorner(10);
        builder.setListener(new GuideBuilder.GuideListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showPanoramaGuide();
            }
        });
        // The last two arguments are the x and y offsets handed back through GuideIconComponent's
        // getters.
        builder.addComponent(new GuideIconComponent(R.drawable.ic_guide_group, GuideComponent.ANCHOR_TOP, GuideComponent.FIT_CENTER, 0, 8));
        builder.createGuide().show(this);
    }

    /**
     * Second guide in the chain, highlighting the sheet arrow with the target overlaid.
     */
    private void showPanoramaGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(ivArrow)
                .setAlpha(150)
                .setOverlayTarget(true)
                .setHighlightCorner(10);
        builder.setListener(new GuideListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showStationGuide();
            }
        });
        builder.addComponent(new GuideIconComponent(R.drawable.ic_guide_panorama, GuideComponent.ANCHOR_RIGHT, GuideComponent.FIT_CENTER, 60, -200));
        builder.createGuide().show(this);
    }

    /**
     * Last guide in the chain; its dismissal starts nothing further.
     */
    private void showStationGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(ivArrow)
                .setAlpha(150)
                .setOverlayTarget(true)
                .setHighlightCorner(10);
        builder.setListener(new GuideListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {

            }
        });
        builder.addComponent(new GuideIconComponent(R.drawable.ic_guide_station, GuideComponent.ANCHOR_OVER, GuideComponent.FIT_END, 0, -20));
        builder.createGuide().show(this);
    }

    /**
     * Hands layout values back to the guide library through the GuideComponent getters; getView
     * wraps the icon in a vertical LinearLayout sized to its content.
     */
    static class GuideIconComponent implements GuideComponent {
        private int iconResId;
        private int gravity;
        private int size;
        private int xOffset;
        private int yOffset;

        private GuideIconComponent(int src, int gravity, int size, int xOffset, int yOffset) {
            this.iconResId = src;
            this.gravity = gravity;
            this.size = size;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        @Override
        public View getView(LayoutInflater layoutInflater) {
            LinearLayout linearLayout = new LinearLayout(layoutInflater.getContext());
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(params);
            ImageView imageView = new ImageView(layoutInflater.getContext());
            imageView.setImageResource(iconResId);
            {//使用自定义的View
                linearLayout.removeAllViews();
                linearLayout.addView(imageView);
            }
            return linearLayout;
        }

        @Override
        public int getGravity() {
            return gravity;
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public int getXOffset() {
            return xOffset;
        }

        @Override
        public int getYOffset() {
            return yOffset;
        }
    }

    /**
     * Extras keys must match those read in loadLineDetails and onCreate; isOld and type are
     * written as well.
     */
    public static void start(Context context, String routeId, String start, String end, String soonerOrLater, String entry, String isOld, String type) {
        Intent intent = new Intent(context, LineMapActivity.class);
        intent.putExtra("routesId", routeId);
        intent.putExtra("startId", start);
        intent.putExtra("endId", end);
        intent.putExtra("soonerOrLater", soonerOrLater);
        intent.putExtra("entry", entry);
        intent.putExtra("isOld", isOld);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Reset to true by the my-location button so the next fix recenters the camera.
     */
    private boolean firstLocation = true;//第一次定位


    /**
     * Built only to be rendered into a bitmap by BitmapDescriptorFactory.fromView for the label
     * markers; it is not attached to any layout.
     */
    private TextView createStationLabel(String stationName) {
        TextView tv = new TextView(this);
        tv.setText(stationName);
        tv.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
        tv.setTextSize(14);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        return tv;
    }

    private boolean cameraCentered;//第一次到站居中
    private boolean markersHidden;//地图标签最大时隐藏标签
    /**
     * Previous snapped bus position and start of each animated segment; null until the first
     * update.
     */
    private LatLonPoint lastBusPoint;
    /**
     * Filled with two points per update and cleared after the animation starts.
     */
    private ArrayList<LatLng> busPathPoints = new ArrayList<>();

    /**
     * Snaps a raw bus position onto the road by requesting a driving route from the first to the
     * last kept station with that position as the only waypoint, then reading where the route
     * reaches the waypoint.
     */
    private void updateBusPosition(LatLonPoint latLonPoint) {
        if (latLonPoint == null) return;

        RouteSearch routeSearch = new RouteSearch(this);
        // With fewer than two kept stations no query is made and the position is dropped.
        if (lineStations.size() >= 2) {
            LatLonPoint start = new LatLonPoint(Double.parseDouble(lineStations.get(0).lat),
                    Double.parseDouble(lineStations.get(0).lng));
            LatLonPoint end = new LatLonPoint(Double.parseDouble(lineStations.get(lineStations.size() - 1).lat),
                    Double.parseDouble(lineStations.get(lineStations.size() - 1).lng));
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
            ArrayList<LatLonPoint> waypoints = new ArrayList<>();
            waypoints.add(latLonPoint);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, waypoints, null, "");
            routeSearch.calculateDriveRouteAsyn(query);

            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                /**
                 * 驾车路径规划结果回调方法
                 * @param driveRouteResult 路径规划查询的查询结果
                 * @param errorCode        返回结果成功或者失败的响应码。1000为成功，其他为失败。
                 */
                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                    if (errorCode == 1000) {

                        if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                            if (driveRouteResult.getPaths().size() > 0) {
                                DrivePath drivePath = driveRouteResult.getPaths()
                                        .get(0);
                                if (drivePath == null) {
                                    return;
                                }

                                ArrayList<LatLonPoint> allPoints = new ArrayList<>();
                                // Collects the route start plus the end of each step whose
                                // assistant action is the arrival-at-waypoint text; with one
                                // waypoint the last entry is the snapped bus position, and with no
                                // such step the route start is used.
                                LatLonPoint startPoint = drivePath.getSteps().get(0).getPolyline().get(0);
                                allPoints.add(startPoint);
                                for (DriveStep step : drivePath.getSteps()) {
                                    List<LatLonPoint> latLonPoints = step.getPolyline();
                                    if ("到达途经地".equals(step.getAssistantAction())) {
                                        LatLonPoint point = latLonPoints.get(latLonPoints.size() - 1);
                                        allPoints.add(point);
                                    }
                                }
                                LatLonPoint correctPoint = null;
                                if (allPoints.size() > 1) {
                                    correctPoint = allPoints.get(allPoints.size() - 1);
                                }
                                if (allPoints.size() == 1) {
                                    correctPoint = allPoints.get(0);
                                }

                                if (correctPoint != null) {
                                    Log.i("LineMapActivity", "纠偏后的坐标 " + correctPoint.getLatitude() + "," + correctPoint.getLongitude());
                                    // Example: the first update at A animates from A to A; the
                                    // next at B animates from A to B over three seconds, and B
                                    // becomes the start of the following segment.
                                    if (lastBusPoint != null) {
                                        busPathPoints.add(new LatLng(lastBusPoint.getLatitude(), lastBusPoint.getLongitude()));
                                    } else
                                        busPathPoints.add(new LatLng(correctPoint.getLatitude(), correctPoint.getLongitude()));
                                    busPathPoints.add(new LatLng(correctPoint.getLatitude(), correctPoint.getLongitude()));

                                    //如果点集合不为空
                                    if (busPathPoints != null && busPathPoints.size() > 0) {
                                        //平滑移动
                                        if (busOverlay == null) {
                                            // The bus marker is created once, centered on its
                                            // position, and wrapped in MovingPointOverlay for
                                            // smooth moves.
                                            Marker busMarker = aMap.addMarker(new MarkerOptions()
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_location))
                                                    .anchor(0.5f, 0.5f));
                                            busOverlay = new MovingPointOverlay(aMap, busMarker);
                                        }

                                        //定义移动的路径点坐标
                                        busOverlay.setPoints(busPathPoints);
                                        //定义平滑移动的总耗时
                                        busOverlay.setTotalDuration(3);
                                        //开始移动
                                        busOverlay.startSmoothMove();

                                        // The snapped point is kept as the next start and the
                                        // scratch list emptied so the next update builds a fresh
                                        // two-point path.
                                        lastBusPoint = correctPoint;
                                        busPathPoints.clear();
                                    }
                                }
                            }
                        }
                    }
                }

                /**
                 * 公交路径规划结果回调方法
                 * @param busRouteResult 路径规划查询的查询结果
                 * @param errorCode      返回结果成功或者失败的响应码。1000为成功，其他为失败。
                 */
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

                }

                /**
                 * 骑行路径规划结果回调方法
                 * @param rideRouteResult 路径规划查询的查询结果
                 * @param errorCode       返回结果成功或者失败的响应码。1000为成功，其他为失败。
                 */
                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

                }

                /**
                 * 步行路径规划结果回调方法
                 * @param walkRouteResult 路径规划查询的查询结果
                 * @param errorCode       返回结果成功或者失败的响应码。1000为成功，其他为失败。
                 */
                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

                }
            });

        }
    }

    /**
     * Type 1 frames the boarding range and any other value the drop-off range, with 200 px
     * padding; the points come from the station-list callback.
     */
    private void zoomToSegment(int type) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (type == 1) {
            builder.include(boardingFirstPoint);
            builder.include(boardingLastPoint);
        } else {
            builder.include(getoffFirstPoint);
            builder.include(getoffLastPoint);
        }
        LatLngBounds bounds = builder.build();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
    }


    /**
     * Moves the camera only on the first call; cameraCentered stays true afterwards.
     */
    private void moveCameraOnce(LatLng pos, float zoomValue) {
        if (!cameraCentered) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, zoomValue));
            cameraCentered = true;
        }
    }


    /**
     * Hidden-or-shown text labels paired by index with stationMarkers; rebuilt as new Marker
     * objects each time they are re-added.
     */
    private ArrayList<Marker> zoomMarkers = new ArrayList<>();//地图缩放标签
    //数据
    ArrayList<LineDetailsModel> lineStations = new ArrayList<>();

    /**
     * 绘制路线
     */
    private void drawRoute(@NonNull List<LineDetailsModel> linePoints) {
        // Requests a driving route from the first to the last given station through each station
        // between, draws it with DriveRouteOverlay, and places one label marker and one dot marker
        // per boarding or drop-off station. Called for the main list and, from its own callback,
        // once for the second list.
        RouteSearch routeSearch = new RouteSearch(this);
        if (linePoints.size() >= 2) {
            LatLonPoint start = new LatLonPoint(Double.parseDouble(linePoints.get(0).lat),
                    Double.parseDouble(linePoints.get(0).lng));
            LatLonPoint end = new LatLonPoint(Double.parseDouble(linePoints.get(linePoints.size() - 1).lat),
                    Double.parseDouble(linePoints.get(linePoints.size() - 1).lng));

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
            // Waypoints are the stations strictly between first and last; two stations give none.
            ArrayList<LatLonPoint> waypoints = new ArrayList<>();
            if (linePoints.size() > 2) {
                for (int i = 1; i < linePoints.size() - 1; i++) {
                    waypoints.add(new LatLonPoint(Double.parseDouble(linePoints.get(i).lat),
                            Double.parseDouble(linePoints.get(i).lng)));
                }
            }

            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                    0,
                    waypoints,
                    null, "");
            routeSearch.calculateDriveRouteAsyn(query);

            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                /**
                 * 驾车路径规划结果回调方法
                 * @param driveRouteResult 路径规划查询的查询结果
                 * @param errorCode        返回结果成功或者失败的响应码。1000为成功，其他为失败。
                 */
                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                    if (errorCode == 1000) {
                        // A null result or path list ends here with a toast, before any camera
                        // move or second-route request.
                        if (driveRouteResult == null || driveRouteResult.getPaths() == null) {
                            ToastUtils.showShort("对不起，没有搜索到相关数据！");
                            return;
                        }
                        // Runs for every successful result, including the second route's, so the
                        // camera returns to the boarding range each time.
                        zoomToSegment(1);

                        //绘制加班路线
                        if (extraStations.size() > 0 && !extraRouteDrawn) {
                            // The flag is set after the call, but the query is asynchronous, so
                            // the second route's callback already sees it true and does not
                            // request again.
                            drawRoute(extraStations);
                            extraRouteDrawn = true;
                        }

                        // An empty path list draws nothing and shows no toast.
                        if (driveRouteResult.getPaths().size() > 0) {
                            DrivePath drivePath = driveRouteResult.getPaths()
                                    .get(0);
                            if (drivePath == null) {
                                return;
                            }
                            // The overlay draws the first path between the result's start and
                            // target, with step node icons turned on.
                            DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(LineMapActivity.this,
                                    aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), null);
                            drivingRouteOverlay.setNodeIconVisibility(true);

                            ArrayList<LatLonPoint> allPoints = new ArrayList<>();
                            // Same collection as updateBusPosition, but destination arrivals count
                            // too, giving one point per station. Example: 17 stations give the
                            // start, 15 waypoint arrivals and the destination, 17 points.
                            LatLonPoint startPoint = drivePath.getSteps().get(0).getPolyline().get(0);
                            allPoints.add(startPoint);
                            for (DriveStep step : drivePath.getSteps()) {
                                List<LatLonPoint> latLonPoints = step.getPolyline();
                                if ("到达途经地".equals(step.getAssistantAction())
                                        || "到达目的地".equals(step.getAssistantAction())) {
                                    LatLonPoint point = latLonPoints.get(latLonPoints.size() - 1);
                                    allPoints.add(point);
                                }
                            }

                            Log.d("LineMapActivity", allPoints.size() + " " + linePoints.size());
                            drivingRouteOverlay.addToMap();
                            //放置站点标签
                            if (linePoints.size() > 0 && linePoints.size() == allPoints.size()) {
                                // Markers are placed only when points and stations line up one to
                                // one; on a mismatch the path shows with no station markers. Each
                                // marker uses the route point rather than the station's own
                                // coordinates.
                                for (int i = 0; i < allPoints.size(); i++) {
                                    LineDetailsModel item = linePoints.get(i);
                                    String type = item.stations_type;
                                    // Only boarding (0) and drop-off (1) stations get markers; the
                                    // snippet keeps that type for icon swaps on selection.
                                    if ("1".equals(type) || "0".equals(type)) {
                                        MarkerOptions options = new MarkerOptions();
                                        options.position(new LatLng(allPoints.get(i).getLatitude(),
                                                allPoints.get(i).getLongitude()));
                                        if ("0".equals(type)) {
                                            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_station_dot));
                                        }
                                        if ("1".equals(type)) {
                                            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_station_dot_getoff));
                                        }
                                        options.anchor(0.5f, 0.5f);
                                        options.title(item.stationsName);
                                        options.setFlat(true);
                                        options.setInfoWindowOffset(0, -20);

                                        //放置站点标签
                                        MarkerOptions zoomOptions = new MarkerOptions();
                                        zoomOptions.position(new LatLng(allPoints.get(i).getLatitude(),
                                                allPoints.get(i).getLongitude()));
                                        // A y anchor of -0.5 draws the text label below the point,
                                        // clear of the dot icon.
                                        zoomOptions.anchor(0.5f, -0.5f);
                                        zoomOptions.icon(BitmapDescriptorFactory.fromView(createStationLabel(item.stationsName)));
                                        zoomOptions.visible(false);
                                        Marker dummyMarker = aMap.addMarker(zoomOptions);
                                        // real_img is used when present, otherwise realImgUrl;
                                        // showPanorama reads this object back.
                                        if (TextUtils.isEmpty(item.real_img)) {
                                            dummyMarker.setObject(item.realImgUrl);
                                        } else {
                                            dummyMarker.setObject(item.real_img);
                                        }
                                        // Added just before its dot goes into stationMarkers,
                                        // keeping the two lists index-aligned.
                                        zoomMarkers.add(dummyMarker);

                                        //站点标记
                                        Marker marker = aMap.addMarker(options);
                                        marker.setSnippet(item.stations_type);
                                        if (TextUtils.isEmpty(item.real_img)) {
                                            marker.setObject(item.realImgUrl);
                                        } else {
                                            marker.setObject(item.real_img);
                                        }
                                        stationMarkers.add(marker);

                                        // Called for each marker; each call installs the same kind
                                        // of adapter, replacing the previous one.
                                        setupInfoWindow();
                                    }
                                }
                            }
                        } else if (driveRouteResult.getPaths() == null) {
                            ToastUtils.showShort("对不起，没有搜索到相关数据！");
                        }
                    } else {
                        ToastUtils.showShort("对不起，没有搜索到相关数据！");
                    }
                }

                /**
                 * 公交路径规划结果回调方法
                 * @param busRouteResult 路径规划查询的查询结果
                 * @param errorCode      返回结果成功或者失败的响应码。1000为成功，其他为失败。
                 */
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

                }

                /**
                 * 骑行路径规划结果回调方法
                 * @param rideRouteResult 路径规划查询的查询结果
                 * @param errorCode       返回结果成功或者失败的响应码。1000为成功，其他为失败。
                 */
                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

                }

                /**
                 * 步行路径规划结果回调方法
                 * @param walkRouteResult 路径规划查询的查询结果
                 * @param errorCode       返回结果成功或者失败的响应码。1000为成功，其他为失败。
                 */
                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

                }
            });
        } else {
            // Fewer than two stations cannot form a query, so nothing is drawn.
            ToastUtils.showShort("路线规划失败");
        }
    }

    /**
     * getInfoWindow returns the whole window view, so getInfoContents returning null is not used
     * for these markers.
     */
    private void setupInfoWindow() {
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.marker_infowindow, null);
                bindInfoWindow(marker, view);
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    /**
     * Turns off the built-in controls and tilt and rotate gestures, then reads both style assets
     * into arrays sized by available(); if either asset fails to open or read, no custom style is
     * applied. Both streams are closed in finally.
     */
    private void setupMapStyle() {
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//隐藏默认的定位按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        //设置地图颜色
        InputStream datas = null;
        InputStream extraDatas = null;
        try {
            datas = getAssets().open("style.data");
            // The array takes its size from the stream's available() before reading into it.
            byte[] b = new byte[datas.available()];
            datas.read(b);

            extraDatas = getAssets().open("style_extra.data");
            byte[] extraB = new byte[extraDatas.available()];
            extraDatas.read(extraB);

            CustomMapStyleOptions options = new CustomMapStyleOptions();
            options.setStyleData(b);
            options.setStyleExtraData(extraB);

            aMap.setCustomMapStyle(options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (datas != null) {
                try {
                    datas.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (extraDatas != null) {
                try {
                    extraDatas.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 绑定信息窗口
     */
    public void bindInfoWindow(Marker marker, View view) {
        // Called on each info-window inflation; the click handlers capture this marker, so
        // navigation and panorama act on the station whose window is open.
        String title = marker.getTitle();
        TextView tvStationName = view.findViewById(R.id.station_name);
        tvStationName.setText(title);
        view
                .findViewById(R.id.info_daozheli)
                .setOnClickListener(v -> {
                    navigateToStation(marker, v);
                });
        view
                .findViewById(R.id.info_shijingtu)
                .setOnClickListener(v -> {
                    showPanorama(marker, v);
                });
    }

    /**
     * Order matters: mapView.onCreate runs before getMap, the style is applied at once, and
     * station loading, listeners and location wait for the map-loaded callback, which relies on
     * the bottom sheet and station list found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_map);
        // Binds the @BindView fields and the @OnClick handler before any of them is used.
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        mapView = findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);

        bottomSheetView = findViewById(R.id.ll_line_map_bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        stationList = findViewById(R.id.rv_stations);

        routeId = getIntent().getStringExtra("routesId");

        aMap = mapView.getMap();
        setupMapStyle();
        //地图加载完成
        aMap.setOnMapLoadedListener(this::initMap);
    }

    /**
     * 站点列表适配器
     */
    public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> {
        /**
         * Holds the view most recently inflated by onCreateViewHolder; onBindViewHolder attaches
         * its click listener to this view.
         */
        private View itemView;

        class StationViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView timeText;
            ImageView dotImage;
            View leftLine;
            View rightLine;

            public StationViewHolder(@NonNull View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.tv_station_name);
                timeText = (TextView) view.findViewById(R.id.tv_station_time);
                dotImage = (ImageView) view.findViewById(R.id.iv_station_dot);
                leftLine = view.findViewById(R.id.v_station_left);
                rightLine = view.findViewById(R.id.v_station_right);
            }
        }

        /**
         * Reads the holder's adapter position at tap time and ignores NO_POSITION, which
         * RecyclerView reports while an item is being removed or rebound.
         */
        private void onItemClick(StationViewHolder holder, View view) {
            AppLog.info("====点击 " + holder.getAdapterPosition());

            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectStation(holder.getAdapterPosition());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull StationViewHolder holder, int position) {

            // ASCII and full-width round brackets become vertical presentation forms. Example:
            // A(B) is shown as A︵B︶.
            String stationName = lineStations.get(position).stationsName;
            if (stationName.contains(")")) {
                stationName = stationName.replace(")", "︶");
            }
            if (stationName.contains("）")) {
                stationName = stationName.replace("）", "︶");
            }
            if (stationName.contains("(")) {
                stationName = stationName.replace("(", "︵");
            }
            if (stationName.contains("（")) {
                stationName = stationName.replace("（", "︵");
            }

            holder.nameText.setText(stationName);
            holder.timeText.setText(lineStations.get(position).final_vehicle_hour);

            //绘制上下车站点
            if (holder.getLayoutPosition() == boardingIndex) {//上车站
                // Boarding takes precedence: when both indices point at one row, it is drawn as
                // boarding.
                holder.dotImage.setImageResource(R.drawable.ic_boarding);
                holder.nameText.setTextColor(ContextCompat.getColor(LineMapActivity.this, R.color.c_fe8700));
                holder.timeText.setTextColor(ContextCompat.getColor(LineMapActivity.this, R.color.c_fe8700));
            } else if (holder.getLayoutPosition() == getoffIndex) {//下车站
                holder.dotImage.setImageResource(R.drawable.ic_getoff);
                holder.nameText.setTextColor(ContextCompat.getColor(LineMapActivity.this, R.color.c_00b7f8));
                holder.timeText.setTextColor(ContextCompat.getColor(LineMapActivity.this, R.color.c_00b7f8));
            } else {//经停站
                holder.dotImage.setImageResource(R.drawable.ic_station_default);
                holder.nameText.setTextColor(ContextCompat.getColor(LineMapActivity.this, R.color.default_text_color));
                holder.timeText.setTextColor(ContextCompat.getColor(LineMapActivity.this, R.color.default_text_color));
            }

            //修正上下站点连接线
            if (holder.getAdapterPosition() == 0) {
                // Connector lines are hidden before the first row and after the last, so the strip
                // has no loose ends.
                holder.leftLine.setVisibility(View.INVISIBLE);
            } else {
                holder.leftLine.setVisibility(View.VISIBLE);
            }
            if (holder.getAdapterPosition() == lineStations.size() - 1) {
                holder.rightLine.setVisibility(View.INVISIBLE);
            } else {
                holder.rightLine.setVisibility(View.VISIBLE);
            }

            //绑定点击事件
            itemView.setOnClickListener(v -> onItemClick(holder, v));
        }


        @NonNull
        @Override
        public StationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            itemView = LayoutInflater.from(LineMapActivity.this).inflate(R.layout.item_station, parent, false);

            StationViewHolder viewHolder = new StationViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return lineStations.size();
        }
    }

    /**
     * getImageFile blocks until Glide has downloaded the file and returns null if interrupted or
     * failed; loadImage shows a white placeholder and passes Integer.MIN_VALUE, Glide's
     * original-size value, to override.
     */
    private static class StationImageLoader implements XPopupImageLoader {

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                return Glide
                        .with(context)
                        .asFile()
                        .load(uri)
                        .submit()
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            Glide
                    .with(imageView)
                    .load(uri)
                    .apply(
                            new RequestOptions()
                                    .placeholder(R.color.white)
                                    .override(Integer.MIN_VALUE)
                    )
                    .into(imageView);
        }
    }

    /**
     * Stops the pending timer, MQTT traffic, the moving overlay and the location client before the
     * map view is destroyed, then lets the base class finish.
     */
    @Override
    protected void onDestroy() {
        if (busLocationDisposable != null) {
            busLocationDisposable.dispose();
        }
        disconnectMqtt();
        if (busOverlay != null) busOverlay.destroy();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * The listener is removed before unsubscribing and disconnecting, so no message is handled
     * during teardown.
     */
    private void disconnectMqtt() {
        if (mqttClient != null) {
            mqttClient.removeListener(mqttListener);

            mqttClient.unsubscribe(mqttTopic);
            mqttClient.disconnect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs its pause and resume forwarded to stop and restart rendering with the
        // activity.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves map state into the same bundle that onCreate later passes to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * One handler for all bottom-sheet and toolbar buttons, dispatched on the clicked view's id.
     */
    @OnClick({R.id.btn_line_map_boarding,
            R.id.btn_line_map_getoff,
            R.id.btn_line_map_bus_location,
            R.id.btn_line_map_my_location,
            R.id.btn_line_map_group,
            R.id.ll_line_map_buy,
            R.id.btn_line_map_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_line_map_boarding://放大上车站点范围
                zoomToSegment(1);
                break;
            case R.id.btn_line_map_getoff://放大下车站点范围
                zoomToSegment(0);
                break;
            case R.id.btn_line_map_bus_location://班车位置
                if (busOverlay != null) {
                    // Centers on the animated bus marker when one exists, then starts a
                    // three-second check that reports no departure if no MQTT message has arrived
                    // by then.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(busOverlay.getPosition(), 17f));
                }

                ToastUtils.showShort("正在获取该班车位置..");
                busLocationDisposable = Observable.timer(3L, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                if (!busOnline) {
                                    ToastUtils.showShort("该班次暂无发车");
                                }
                            }
                        });

                if (lineStations != null && lineStations.size() > 0) {
                    // Broker details are requested only while no client exists, so repeated taps
                    // reuse the current connection.
                    if (mqttClient == null) {
                        fetchMqttInfo(lineStations.get(0).busNumber);
                    }
                } else {
                    ToastUtils.showShort("该班次暂无发车");
                }

                break;
            case R.id.btn_line_map_my_location://我的位置
                // Resetting firstLocation makes moveToLocation recenter on the next fix, then the
                // saved style is reapplied.
                firstLocation = true;
                aMap.setMyLocationStyle(locationStyle.myLocationType(5));
                break;
            case R.id.btn_line_map_group://微信群
                if (lineStations != null && lineStations.size() > 0) {
                    // The popup shows the customer-service id from the first kept station.
                    WeChatGroupPopup popup = new WeChatGroupPopup(this, lineStations.get(0).customService);
                    new XPopup.Builder(this)
                            .asCustom(popup)
                            .show();
                }
                break;
            case R.id.btn_line_map_back://返回
                finish();
                break;

            case R.id.ll_line_map_buy://下一步购票
                //如果用户没有登录
                if (UserSession.getCurrentUser() == null) {
                    // Without a signed-in user the login screen opens with request code 1 instead
                    // of seat selection.
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    // The two indices chosen by marker or strip taps pick the stations passed on;
                    // upStation.name, the same field shown as the title, is passed as the
                    // ticket-time argument.
                    LineDetailsModel upStation = lineStations.get(boardingIndex);
                    LineDetailsModel getoffStation = lineStations.get(getoffIndex);
                    String upStationId = upStation.stationsId;
                    String upStationName = upStation.stationsName;
                    String sbTime = upStation.final_vehicle_hour;
                    String endStationId = getoffStation.stationsId;
                    String endStationName = getoffStation.stationsName;
                    String ebTime = getoffStation.final_vehicle_hour;
                    String getTicketTime = upStation.name;
                    String soonerOrLater = this.soonerOrLater;
                    ChooseSeatActivity.start(this,
                            routeId,
                            getTicketTime,
                            upStationId,
                            upStationName,
                            sbTime,
                            endStationId,
                            endStationName,
                            ebTime,
                            soonerOrLater);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Centered popup that shows the customer-service id, copies it to the clipboard and then opens
     * an external chat app by component name.
     */
    private static class WeChatGroupPopup extends CenterPopupView {
        private String serviceNumber;
        private Context context;

        public WeChatGroupPopup(@NonNull Context context, String number) {
            super(context);
            serviceNumber = number;
            this.context = context;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.popup_group;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            findViewById(R.id.btn_popup_group_close).setOnClickListener(this::onCloseClicked);
            findViewById(R.id.btn_popup_group_copy).setOnClickListener(this::copyServiceNumber);
            TextView tvNumber = ((TextView) findViewById(R.id.tv_popup_group_name));
            tvNumber.setText(serviceNumber);
        }

        /**
         * Copying, the app launch and the toast happen only when the clipboard service exists; the
         * popup dismisses either way.
         */
        private void copyServiceNumber(View view) {
            //将指定的文本放入剪切板
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", serviceNumber);
            if (cmb != null) {
                cmb.setPrimaryClip(clip);
                openWeChat();
                //弹个提示
                ToastUtils.showShort("客服微信号已复制到剪贴板");
            }
            dismiss();
        }

        /**
         * Starts the launcher activity of the app named in the ComponentName as a new task; when
         * it is not installed, ActivityNotFoundException is caught and a toast asks the user to
         * install it.
         */
        private void openWeChat() {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("检查到您手机没有安装微信，请安装后使用该功能");
            }
        }

        private void onCloseClicked(View view) {
            dismiss();
        }

    }
}
