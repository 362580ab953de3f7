/*
 * Shows one bus route on an AMap map, lists its stops in a sliding drawer, lets the user pick a
 * boarding and an alighting stop, and passes that choice on to seat booking. onCreate reads the
 * route and stop ids from the Intent, sets up the map and listeners, and initData asks BusApi for
 * the route's stops. lineCallback splits the stops into stopLines and allLines, draws the markers,
 * starts a driving-route search through every point and resolves startIndex and endIndex, which
 * onItemClick later changes. Live bus positions come over the static socketClient:
 * requestPlanAndBus resolves a plan id, vehicleListener parses each reply on the socket's thread,
 * and busHandler moves the marker on the main thread. The buy button, the isOld button and
 * onDestroy each disconnect the socket and stop any location client.
 */
package com.fenvonix.bus.activitys;

import app.api.BusApi;
import api.UserSession;

import adapters.StationListAdapter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.trace.LBSTraceClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.detail.JoinAllChatActivity;
import com.fenvonix.bus.modles.BusLocationBean;
import com.fenvonix.bus.modles.BusStatusModle;
import com.fenvonix.bus.modles.GetPlanIdByRoutesIdModel;
import com.fenvonix.bus.modles.LineDetailsModel;
import com.fenvonix.bus.modles.ListBean;
import com.fenvonix.bus.modles.VehiclePositionModel;
import com.fenvonix.bus.modles.ZuoBiaoModel;
import com.fenvonix.bus.net.mqtt.SLMQTTClient;
import com.fenvonix.bus.views.DriveRouteOverlay;
import com.fenvonix.bus.views.MultiDirectionSlidingDrawer;
import com.fenvonix.bus.views.titlebar.TitleBar;

import app.util.AppConstants;
import app.util.DateFormatter;
import app.util.AppLog;
import app.util.ToastUtils;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import listener.BackClickListener;

import io.socket.client.Socket;
import io.socket.client.IO;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

import callback.ApiCallback;

import tracking.CoordinateConverter;
import mqtt.MqttMessageListener;

/**
 * Registers itself as the map's click, marker and info-window listener, the route-search listener,
 * the drawer's open and close listener and the buy button's click listener, so all of these
 * callbacks read and write the same instance fields.
 */
public class LineQueryActivity extends BaseActivity implements AdapterView.OnItemClickListener, RouteSearch.OnRouteSearchListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, MultiDirectionSlidingDrawer.OnDrawerOpenListener, MultiDirectionSlidingDrawer.OnDrawerCloseListener, View.OnClickListener {
    /**
     * Set from the Intent if present, then replaced by the ids of the stops at startIndex and
     * endIndex once the stop list loads; onActivityResult and onClick forward them to seat
     * booking.
     */
    String startId, endId; //起始点站id，终点站id
    /**
     * Holds "0" or "1". An Intent extra sets it first, but a loaded stop list overwrites it from
     * the first stop's first departure hour.
     */
    private String soonerOrLater; //上午或下午
    String startName, endName; //起始点站名，终点站名
    /**
     * Both are read from final_vehicle_hour of the chosen stop, including the start time.
     */
    String startTime, endTime; //起始点站时间，终点站时间
    @BindView(R.id.drawer_linear)
    LinearLayout drawer_linear;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.line_query_title)
    TitleBar mTitle;
    @BindView(R.id.tv_line_query_name)
    TextView query_name;
    @BindView(R.id.tv_line_query_money)
    TextView tv_line_query_money;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.slidingDrawer)
    MultiDirectionSlidingDrawer slidingDrawer;
    @BindView(R.id.two_rela)
    RelativeLayout two_img;
    @BindView(R.id.tv_line_relative)
    RelativeLayout relativeLayout;
    @BindView(R.id.two)
    ImageView two;
    @BindView(R.id.handle)
    ImageView handle;
    @BindView(R.id.list)
    ListView mListView;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_go_station)
    TextView tv_go_station;
    @BindView(R.id.close_shijingtu)
    ImageView close_shijingtu;
    @BindView(R.id.tv_line_start_station)
    TextView start_station_Name;
    @BindView(R.id.tv_line_end_station)
    TextView end_station_Name;
    @BindView(R.id.line)
    RelativeLayout linearLayout;
    @BindView(R.id.iv_bus_address)
    ImageView mBusAddress;
    @BindView(R.id.iv_shanchezhan)
    ImageView shangchezhan;
    @BindView(R.id.shijingtu_relay)
    RelativeLayout shijingtu_relay;
    @BindView(R.id.station_title)
    TextView station_title;
    @BindView(R.id.station_message)
    TextView station_message;
    @BindView(R.id.shijingtu)
    SimpleDraweeView shijingtu;
    @BindView(R.id.location)
    LinearLayout location_image;
    @BindView(R.id.iv_xiachezhan)
    ImageView getOffPosition;
    @BindView(R.id.iv_quan)
    ImageView quan;
    @BindView(R.id.iv_myposition)
    ImageView iv_myposition;
    @BindView(R.id.rey)
    RelativeLayout relyout;
    @BindView(R.id.tv_line_linear)
    RelativeLayout layout;
    /**
     * Hold only stops typed "0" (up) and "1" (down), in list order. Each model's name packs
     * "stationsName~realImgUrl", plus "~stationDescribe" when a description exists; the info
     * window later splits that text on "~".
     */
    private List<ZuoBiaoModel> upStations = new ArrayList<>();   //上行所有Station的坐标
    private List<ZuoBiaoModel> downStations = new ArrayList<>();//下行所有Station的坐标
    private DriveRouteResult driveRouteResult; // 驾车模式查询结果
    private LBSTraceClient traceClient;
    private String routesId;
    private RouteSearch routeSearch;
    /**
     * Both are positions in stopLines, which excludes type "2" points, not positions in allLines.
     */
    int startIndex = 0; //起始点站在数据列表中的index
    int endIndex = 0; //终点站在数据列表中的index
    View view;
    String titleName; //线路名称
    private InfoWindowProvider infoWindowAdapter;
    private Marker selectedMarker;
    /**
     * Filled by addStationMarkers with every up-station marker first, then every down-station
     * marker; onItemClick and the real-image button look markers up by their position in this
     * list.
     */
    private List<Marker> stationMarkers = new ArrayList<>();
    private LinkedList<LineDetailsModel> allLines; //全部列表
    private LinkedList<LineDetailsModel> stopLines; //去除掉站点类型为2的数据
    private StationListAdapter stationAdapter;
    /**
     * Makes moveCameraOnce move the camera only on its first call for this activity.
     */
    private boolean cameraMoved;
    private Marker directionMarker;
    /**
     * Built lazily by initPolyline and grown point by point by addPolylinePoint.
     */
    private PolylineOptions polylineOptions;
    private BitmapDescriptor busIcon;
    /**
     * Shared by the MQTT listener to parse each location message.
     */
    private final Gson gson = new Gson();
    private SLMQTTClient mqttClient;
    private String subscribedTopic;
    private Marker busMarker;
    String enty;
    private Dialog daozheliDialog;
    private double destLatitude, destLongitude;
    private String destName;
    /**
     * Does the same work as lineCallback, but takes the stop list as a raw JSON string instead of
     * parsed models.
     */
    private ListBean.OnResult listResult = new ListBean.OnResult() {
        @Override
        public void OnListener(String result) {
            // A null payload leaves the lists, markers and views untouched.
            if (result == null) {
                return;
            }
            // TypeToken keeps the generic element type, so Gson builds LineDetailsModel objects
            // instead of generic maps.
            Type type = new TypeToken<LinkedList<LineDetailsModel>>() {
            }.getType();
            LinkedList<LineDetailsModel> lineList = new Gson().fromJson(result, type);
            getOffPosition.setVisibility(View.VISIBLE);
            shangchezhan.setVisibility(View.VISIBLE);
            quan.setVisibility(View.VISIBLE);
            iv_myposition.setVisibility(View.VISIBLE);
            mBusAddress.setVisibility(View.VISIBLE);
            // Every entry goes into allLines, and only entries whose stations_type is not "2" go
            // into stopLines. The type "2" points still shape the drawn route but never appear in
            // the stop list.
            for (int i = 0; i < lineList.size(); i++) {
                if (!lineList.get(i).stations_type.equals("2")) {
                    stopLines.add(lineList.get(i));
                }
                allLines.add(lineList.get(i));//添加所有的站点包括type为2的站点
            }

            // Any exception in this block ends in the toast branch, for example an empty list
            // (stopLines.get(0) or the route search's get(0)), an unparsable coordinate, or a
            // first_vehicle_hour shorter than two characters.
            try {
                addStationMarkers(allLines);

                query_name.setText(stopLines.get(0).name);
                if (stopLines.get(0).routeDescribe == null || stopLines.get(0).routeDescribe.equals("")) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                    message.setText("        " + stopLines.get(0).routeDescribe);
                }
                tv_start_time.setText(stopLines.get(0).first_vehicle_hour);
                tv_go_station.setText(stopLines.get(stopLines.size() - 1).final_vehicle_hour);
                tv_line_query_money.setText("￥" + stopLines.get(0).presentPrice + "元");
                // Reads the hour from the first two characters: "07:30" gives 7, below 12, so "0";
                // "13:10" gives 13, so "1". This replaces any value from the Intent.
                if (Integer.parseInt(stopLines.get(0).first_vehicle_hour.substring(0, 2)) < 12) {
                    soonerOrLater = "0";
                } else {
                    soonerOrLater = "1";
                }
                // The loop does not stop at a match, so if an id appears twice the last match
                // wins. An id that matches nothing leaves the index as it was, which is 0 on the
                // first load.
                for (int i = 0; i < stopLines.size(); i++) {
                    if (stopLines.get(i).stationsId.equals(startId)) {
                        startIndex = i;
                    }
                }
                for (int i = 0; i < stopLines.size(); i++) {
                    if (stopLines.get(i).stationsId.equals(endId)) {
                        endIndex = i;
                    }
                }
                // An endIndex of 0 is treated as unset and becomes the last stop. With 8 stops and
                // no matching endId, endIndex becomes 7. A match on the first stop is also moved
                // to the last stop.
                if (endIndex == 0) {
                    endIndex = stopLines.size() - 1;
                }
                //初始化起始点站的信息
                titleName = stopLines.get(0).name;
                startId = stopLines.get(startIndex).stationsId; //起始点站id
                startName = stopLines.get(startIndex).stationsName; //起始点站名
                startTime = stopLines.get(startIndex).final_vehicle_hour; //起始点站时间
                //初始化终点站的信息
                endId = stopLines.get(endIndex).stationsId;
                endName = stopLines.get(endIndex).stationsName;
                endTime = stopLines.get(endIndex).final_vehicle_hour;
                // This overwrites the first departure hour written to tv_start_time a few lines
                // above, so the views end up showing the chosen stops' times.
                tv_start_time.setText(startTime);
                tv_go_station.setText(endTime);
                start_station_Name.setText(startName);
                end_station_Name.setText(endName);

                // The adapter gets the same stopLines instance that onItemClick indexes, along
                // with the resolved start and end positions.
                stationAdapter = new StationListAdapter(LineQueryActivity.this, stopLines, startIndex, endIndex);
                mListView.setAdapter(stationAdapter);
                mListView.setOnItemClickListener(LineQueryActivity.this);
            } catch (Exception e) {
                // Hides the buy and navigation buttons that were made visible before the try
                // block, leaving only the toast.
                ToastUtils.showShort("暂无该班次");
                tv_buy.setVisibility(View.GONE);
                mBusAddress.setVisibility(View.GONE);
                shangchezhan.setVisibility(View.GONE);
                getOffPosition.setVisibility(View.GONE);
                quan.setVisibility(View.GONE);
            }
        }
    };
    private GetPlanIdByRoutesIdModel planModel;

    boolean rotateGesturesEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linequery);
        ButterKnife.bind(this);
        // MapView follows the activity lifecycle, so it must get onCreate with the saved state
        // here. onPause, onResume, onSaveInstanceState and onDestroy pass on the rest.
        mapView.onCreate(savedInstanceState);
        // Asks once for coarse location using request code 0. The map and data setup below runs
        // whatever the user answers.
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    0);
        }

        // The route id comes from "routesId", or from "id" when that extra is absent.
        if (getIntent().getStringExtra("routesId") != null) {
            routesId = getIntent().getStringExtra("routesId");
        } else {
            routesId = getIntent().getStringExtra("id");
        }
        if (getIntent().getStringExtra("startId") != null) {
            startId = getIntent().getStringExtra("startId");
        }
        if (getIntent().getStringExtra("endId") != null) {
            endId = getIntent().getStringExtra("endId");
        }
        if (getIntent().getStringExtra("soonerOrLater") != null) {
            soonerOrLater = getIntent().getStringExtra("soonerOrLater");
        }
        if (getIntent().getStringExtra("enty") != null) {
            enty = getIntent().getStringExtra("enty");
        }
        // In the "isOld" = "1" mode, only the overlay and its button are set up. initMap,
        // initListeners and initData are not called, so no map content or stop list is loaded.
        if (getIntent().getStringExtra("isOld") != null && getIntent().getStringExtra("isOld").equals("1")) {
            two_img.setVisibility(View.VISIBLE);
            // Returning true consumes every touch on the overlay, so the views beneath it get
            // none.
            two_img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LineQueryActivity.this, ChooseSeatActivity.class);
                    intent.putExtra("isOld", "1");
                    startActivity(intent);
                    // Tears down the map, sends "myDisconnect" on the shared socket, disconnects
                    // it and stops location before finishing, because finish alone does not
                    // release them at once.
                    mapView.onDestroy();
                    socketClient.emit("myDisconnect", "0");
                    socketClient.disconnect();
                    if (null != locationClient) {
                        locationClient.stopLocation();
                    }
                    // Hides the overlay one second later on a Handler tied to the main thread. The
                    // activity is finishing by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            two_img.setVisibility(View.GONE);
                        }
                    }, 1000);
                    finish();
                }
            });
        } else {
            // The adapter must exist before initMap runs, because initMap hands this field to
            // aMap.setInfoWindowAdapter. getInfoWindow inflates a fresh view for each marker and
            // fills it through bindInfoWindow. getInfoContents returns null, so the custom view
            // supplies the whole window.
            infoWindowAdapter = new InfoWindowProvider() {
                @Override
                public View getInfoWindow(Marker marker) {
                    View infoView = getLayoutInflater().inflate(R.layout.inforwindow_view, null);
                    bindInfoWindow(marker, infoView);
                    return infoView;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            };
            // The "enty" extra picks the screen mode. With no value, the screen shows the route
            // query with the buy bar. "cheliagweizhi" hides buying and requests the live bus
            // position at once. "zhandianxinxi" hides buying, the price and the bus button.
            if (TextUtils.isEmpty(enty)) {
                mTitle.setTitleName("线路查询");
            } else if (enty.equals("cheliagweizhi")) {
                mTitle.setTitleName("车辆位置");
                mBusAddress.setVisibility(View.VISIBLE);
                tv_buy.setVisibility(View.GONE);
                iv_myposition.setVisibility(View.VISIBLE);
                requestPlanAndBus();
                linearLayout.setVisibility(View.GONE);
            } else if (enty.equals("zhandianxinxi")) {
                mTitle.setTitleName("站点信息");
                mBusAddress.setVisibility(View.INVISIBLE);
                tv_buy.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                tv_line_query_money.setVisibility(View.GONE);
            }
            initMap();
            initListeners();
            initData();
            // Gives the drawer content one third of the screen height; a 1920-pixel display gives
            // 640.
            Display display = getWindowManager().getDefaultDisplay();
            int height = display.getHeight(); //屏幕高
            ViewGroup.LayoutParams params = drawer_linear.getLayoutParams();
            params.height = height / 3;
            drawer_linear.setLayoutParams(params);
            traceClient = new LBSTraceClient(getApplicationContext());
        }
    }

    private int locateCount;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Sorts stops into upStations and downStations, adds one marker for each, then asks for a
     * driving route through every point. The lists are added to rather than rebuilt, so each call
     * appends to what earlier calls stored.
     */
    private void addStationMarkers(LinkedList<LineDetailsModel> stations) {
        List<LatLonPoint> latLonPointss = new ArrayList<>();
        for (int i = 0; i < stations.size(); i++) {
            if (stations.get(i).stations_type.equals("0")) {
                if (stations.get(i).stationDescribe == null || stations.get(i).stationDescribe.equals("")) {
                    upStations.add(new ZuoBiaoModel(stations.get(i).lng, stations.get(i).lat, stations.get(i).stationsName + "~" + stations.get(i).realImgUrl));
                } else {
                    upStations.add(new ZuoBiaoModel(stations.get(i).lng, stations.get(i).lat, stations.get(i).stationsName + "~" + stations.get(i).realImgUrl + "~" + stations.get(i).stationDescribe));
                }
            } else if (stations.get(i).stations_type.equals("1")) {
                if (stations.get(i).stationDescribe == null || stations.get(i).stationDescribe.equals("")) {
                    downStations.add(new ZuoBiaoModel(stations.get(i).lng, stations.get(i).lat, stations.get(i).stationsName + "~" + stations.get(i).realImgUrl));
                } else {
                    downStations.add(new ZuoBiaoModel(stations.get(i).lng, stations.get(i).lat, stations.get(i).stationsName + "~" + stations.get(i).realImgUrl + "~" + stations.get(i).stationDescribe));
                }
            }
            // Every entry, including type "2" points, becomes a route point in list order.
            // latitude comes first in LatLonPoint.
            latLonPointss.add(new LatLonPoint(Double.parseDouble(stations.get(i).lat), Double.parseDouble(stations.get(i).lng)));
        }
        // The first up station gets the start icon and the others the up icon. Among down
        // stations, the last one gets the end icon. Up markers are draggable and down markers are
        // not.
        for (int i = 0; i < upStations.size(); i++) {
            if (i == 0) {
                Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(upStations.get(i).lat), Double.parseDouble(upStations.get(i).lng)))
                        .title(upStations.get(i).name).snippet("查看实景图")
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.l_start_station)).draggable(true));
                stationMarkers.add(marker);
            } else {
                Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(upStations.get(i).lat), Double.parseDouble(upStations.get(i).lng)))
                        .title(upStations.get(i).name).snippet("查看实景图")
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.l_up_station)).draggable(true));
                stationMarkers.add(marker);
            }
        }
        for (int i = 0; i < downStations.size(); i++) {
            if (i == (downStations.size() - 1)) {
                Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(downStations.get(i).lat), Double.parseDouble(downStations.get(i).lng))).title(downStations.get(i).name).snippet("查看实景图").icon(BitmapDescriptorFactory.fromResource(R.mipmap.l_end_station)));
                stationMarkers.add(marker);
            } else {
                Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(downStations.get(i).lat), Double.parseDouble(downStations.get(i).lng))).title(downStations.get(i).name).snippet("查看实景图").icon(BitmapDescriptorFactory.fromResource(R.mipmap.l_down_station)));
                stationMarkers.add(marker);
            }
        }
        // The route search runs asynchronously and reports to onDriveRouteSearched.
        searchDriveRoute(latLonPointss);
    }
    /**
     * Connects the socket as soon as the activity object is built, before onCreate, and stores it
     * in the static field shared by every instance. A URISyntaxException is swallowed, which
     * leaves socketClient with whatever value it held before.
     */
    public LineQueryActivity() {
        try {
            socketClient = IO.socket(AppConstants.getSocketUrl("https://socket.citylines.example"));
            socketClient.connect();

        } catch (URISyntaxException e) {
        }
    }

    /**
     * Only the first call moves the camera; later calls do nothing, so the bus trail does not keep
     * pulling the view back.
     */
    private void moveCameraOnce(LatLng target, float zoom) {
        if (!cameraMoved) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
            cameraMoved = true;
        }
    }

    /**
     * Each call adds the point to the shared options and then adds another polyline to the map.
     * That polyline holds every point so far and is drawn over the earlier ones.
     */
    private void addPolylinePoint(@NonNull LatLng target) {
        if (polylineOptions == null) {
            initPolyline();
        }

        polylineOptions.add(target);
        aMap.addPolyline(polylineOptions);
    }

    /**
     * Setting shouldFollowBus lets the next position update center the map on the bus. Resetting
     * locateCount means the next "my position" tap centers the camera again.
     */
    private void requestPlanAndBus() {
        shouldFollowBus = true;
        slidingDrawer.animateClose();
        if (locationClient != null) {
            locateCount = 0;
        }

        // The socket requests need the plan id, so everything below waits for this first response.
        BusApi.getInstance().getPlanIdByRouteId(routesId, new ApiCallback<GetPlanIdByRoutesIdModel>() {
            @Override
            public void success(GetPlanIdByRoutesIdModel result) {
                super.success(result);
                planModel = result;

                Map openBusInfo = new HashMap();
                openBusInfo.put("planId", planModel.planId);
                // Only shows a status toast: type "0" and type "2" each show their own message,
                // and other types stay silent. The socket requests below are sent without waiting
                // for this reply.
                BusApi.getInstance().getBusStatus(planModel.planId, new ApiCallback<BusStatusModle>() {
                    @Override
                    public void success(BusStatusModle result) {
                        super.success(result);
                        if ("0".equals(result.type)) {
                            ToastUtils.showShort("您好，该班车暂未发车");
                        } else if ("2".equals(result.type)) {
                            ToastUtils.showShort("您好，当天班次已结束");
                        }
                    }

                    @Override
                    public void error(String errorMessage) {
                        super.error(errorMessage);
                    }
                });
                // "isOpen" is added after the status call has started but before the map is turned
                // into JSON, so the "open_position" payload carries both planId and isOpen.
                openBusInfo.put("isOpen", "true");
                JSONObject json = new JSONObject(openBusInfo);
                socketClient.emit("open_position", json);
                // The listener is registered again on each call, before the position request goes
                // out, so the reply is not missed.
                socketClient.on("vehiclePosition", vehicleListener);

                // Requests the vehicle position for this plan. Replies arrive on the
                // "vehiclePosition" event handled by vehicleListener.
                Map vehiclePositionMap = new HashMap();
                vehiclePositionMap.put("planId", planModel.planId);
                vehiclePositionMap.put("type", "1");
                vehiclePositionMap.put("isNew", "1");
                vehiclePositionMap.put("sFlag", "1");

                JSONObject vehicle = new JSONObject(vehiclePositionMap);
                socketClient.emit("vehiclePosition", vehicle);
            }
        });
    }

    /**
     * Handles location messages from an MQTT client, on a separate path from the socket updates.
     * Each matching message is converted to map coordinates and passed to updateBusMarker.
     */
    private final MqttMessageListener mqttListener = new MqttMessageListener() {
        @Override
        public void onMessage(@NonNull String topic, @NonNull String msg) {
            // The subscribed topic must have exactly four "/"-separated parts. For "a/b/c/d",
            // topics[2] is "c", and any incoming topic that contains "c" is accepted.
            String[] topics = subscribedTopic.split("/");
            if (topics.length != 4) {
                return;
            }
            if (topic.contains(topics[2])) {
                BusLocationBean data = gson.fromJson(msg, BusLocationBean.class);
                // The converted array is read as latitude at index 0 and longitude at index 1.
                double[] bc = CoordinateConverter.convert(data.getLat(), data.getLng());
                LatLng latLng = new LatLng(bc[0], bc[1]);
                updateBusMarker(data.getDirection(), latLng);
            }
        }

        @Override
        public void onSubscribed(@NonNull String topic) {

        }
    };

    /**
     * Extends the trail, replaces the heading marker with a new one at the new position, and
     * centers the camera only on the first update, at zoom 16.
     */
    private void updateBusMarker(float direction, LatLng latLng) {
        addPolylinePoint(latLng);
        if (directionMarker != null) {
            directionMarker.remove();
        }
        directionMarker = aMap.addMarker(buildBusMarkerOptions(latLng, direction));
        moveCameraOnce(latLng, 16);

    }

    /**
     * The bus bitmap is decoded once and cached in busIcon. Later calls reuse it.
     */
    @NonNull
    private MarkerOptions buildBusMarkerOptions(@NonNull LatLng target, float direction) {
        if (busIcon == null) {
            busIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bus));
        }
        // The marker is rotated by 360 minus the heading: a heading of 90 gives 270, and a heading
        // of 0 gives 360, which is the same as no rotation.
        return new MarkerOptions().position(target).icon(busIcon).draggable(false).rotateAngle(360 - direction);
    }

    /**
     * The lists are created empty before the request, and the callback appends to them. The drawer
     * opens at once so the list is visible while loading.
     */
    private void initData() {
        allLines = new LinkedList<>();
        stopLines = new LinkedList<>();
        BusApi.getInstance().getRouteCoaches(routesId, lineCallback);
        slidingDrawer.setOnDrawerOpenListener(this);
        slidingDrawer.setOnDrawerCloseListener(this);
        slidingDrawer.open();
    }

    /**
     * Sets a 30-pixel gradient line in the path color with a repeating arrow texture.
     * addPolylinePoint calls this only when polylineOptions is still null.
     */
    private void initPolyline() {
        polylineOptions = new PolylineOptions();
        polylineOptions.width(30)
                .useGradient(true)
                .color(getResources().getColor(R.color.path_color));
        polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.arrow_texture)));
    }

    /**
     * The map is fetched only once. Rotation gestures and zoom controls are turned off, and
     * rotateGesturesEnabled records the setting read back after disabling.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        uiSettings = aMap.getUiSettings();
        aMap.setOnInfoWindowClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        uiSettings.setRotateGesturesEnabled(false);
        rotateGesturesEnabled = uiSettings.isRotateGesturesEnabled();
        uiSettings.setZoomControlsEnabled(false);
        // Any touch on the map resets locateCount, so the next "my position" tap centers the
        // camera again. The reset only happens once a location client exists.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                if (null != locationClient) {
                    locateCount = 0;
                }
            }
        });
        aMap.setInfoWindowAdapter(infoWindowAdapter);
    }

    /**
     * Scans the whole list of installed packages for an exact package-name match. It returns false
     * when the list is null or has no match.
     */
    private boolean isAppInstalled(String packageName) {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    /**
     * Removes the listener first so no message is handled during unsubscribe, then unsubscribes
     * the topic and disconnects. It does nothing when no MQTT client is set.
     */
    private void unsubscribeMqtt() {
        if (mqttClient != null) {
            mqttClient.removeListener(mqttListener);
            mqttClient.unsubscribe(subscribedTopic);
            mqttClient.disconnect();
        }
    }

    /**
     * Wires the title bar back button, the close button of the real-image panel, and the buy
     * button. It also blocks touches on two overlay panels.
     */
    private void initListeners() {
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setRightVisibility(View.INVISIBLE);
        mTitle.setLeftOnClickListener(new BackClickListener(this, "false"));
        handle.setImageResource(R.mipmap.button_up);
        close_shijingtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shijingtu_relay.setVisibility(View.GONE);
            }
        });
        // Consuming touches keeps taps on the image panel and the route panel from reaching the
        // map beneath them.
        shijingtu_relay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tv_buy.setOnClickListener(this);
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Runs when BusApi returns the route's stops and fills every stop-related view and field. On
     * failure it falls back to the toast branch described in the listResult callback.
     */
    private ApiCallback lineCallback = new ApiCallback<List<LineDetailsModel>>() {
        @Override
        public void success(List<LineDetailsModel> result) {
            super.success(result);
            getOffPosition.setVisibility(View.VISIBLE);
            shangchezhan.setVisibility(View.VISIBLE);
            quan.setVisibility(View.VISIBLE);
            iv_myposition.setVisibility(View.VISIBLE);
            mBusAddress.setVisibility(View.VISIBLE);
            // Stops typed "2" are kept only in allLines, so they shape the route and markers but
            // never appear in the selectable list.
            for (int i = 0; i < result.size(); i++) {
                if (!result.get(i).stations_type.equals("2")) {
                    stopLines.add(result.get(i));
                }
                allLines.add(result.get(i));//添加所有的站点包括type为2的站点
            }
            // An empty result, an unparsable coordinate or a short hour string all throw inside
            // this block and end in the toast branch.
            try {
                addStationMarkers(allLines);

                query_name.setText(stopLines.get(0).name);

                if (stopLines.get(0).routeDescribe == null || stopLines.get(0).routeDescribe.equals("")) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                    message.setText("        " + stopLines.get(0).routeDescribe);
                }
                tv_start_time.setText(stopLines.get(0).first_vehicle_hour);
                tv_go_station.setText(stopLines.get(stopLines.size() - 1).final_vehicle_hour);
                tv_line_query_money.setText("￥" + stopLines.get(0).presentPrice + "元");
                // Example: a first departure of "18:05" gives 18, so soonerOrLater becomes "1"
                // whatever the Intent said.
                if (Integer.parseInt(stopLines.get(0).first_vehicle_hour.substring(0, 2)) < 12) {
                    soonerOrLater = "0";
                } else {
                    soonerOrLater = "1";
                }
                for (int i = 0; i < stopLines.size(); i++) {
                    if (stopLines.get(i).stationsId.equals(startId)) {
                        startIndex = i;
                    }
                }
                for (int i = 0; i < stopLines.size(); i++) {
                    if (stopLines.get(i).stationsId.equals(endId)) {
                        endIndex = i;
                    }
                }
                // With 12 stops and no endId match, endIndex becomes 11, the last stop.
                if (endIndex == 0) {
                    endIndex = stopLines.size() - 1;
                }
                //初始化起始点站的信息
                titleName = stopLines.get(0).name;
                startId = stopLines.get(startIndex).stationsId; //起始点站id
                startName = stopLines.get(startIndex).stationsName; //起始点站名
                startTime = stopLines.get(startIndex).final_vehicle_hour; //起始点站时间
                //初始化终点站的信息
                endId = stopLines.get(endIndex).stationsId;
                endName = stopLines.get(endIndex).stationsName;
                endTime = stopLines.get(endIndex).final_vehicle_hour;
                tv_start_time.setText(startTime);
                tv_go_station.setText(endTime);
                start_station_Name.setText(startName);
                end_station_Name.setText(endName);

                stationAdapter = new StationListAdapter(LineQueryActivity.this, stopLines, startIndex, endIndex);
                mListView.setAdapter(stationAdapter);
                mListView.setOnItemClickListener(LineQueryActivity.this);
            } catch (Exception e) {
                ToastUtils.showShort("暂无该班次");
                tv_buy.setVisibility(View.GONE);
                mBusAddress.setVisibility(View.GONE);
                shangchezhan.setVisibility(View.GONE);
                getOffPosition.setVisibility(View.GONE);
                quan.setVisibility(View.GONE);
            }
        }
    };
    private UiSettings uiSettings;
    private AMap aMap;

    @Override
    public void onDrawerClosed() {
        // Hides the map shortcut buttons while the drawer is closed and flips the handle arrow to
        // point up.
        location_image.setVisibility(View.GONE); //显示收缩模式
        handle.setImageResource(R.mipmap.button_up);
    }

    /**
     * 车辆位置
     */
    @OnClick({R.id.iv_bus_address})
    protected void busAddress() {
        // Follows the bus again from scratch: the plan id is fetched anew and the camera recenters
        // on the next position.
        requestPlanAndBus();
    }

    /**
     * 我的位置
     */

    @OnClick({R.id.iv_myposition})
    protected void iv_myposition() {
        // Builds a new high-accuracy, single-fix location client on each tap. locateCount counts
        // taps since the last reset, and only the first tap's fix moves the camera, so repeat taps
        // just refresh the marker.
        slidingDrawer.animateClose();
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocationLatest(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //解析定位结果

                        amapLocation.getLocationType();
                        double latitude = amapLocation.getLatitude();
                        double longtitude = amapLocation.getLongitude();
                        amapLocation.getAccuracy();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(amapLocation.getTime());
                        df.format(date);
                        LatLng latLng = new LatLng(latitude, longtitude);

                        // The old "my location" marker is removed before the new one is added, so
                        // only one is ever on the map.
                        if (null != myLocationMarker) {
                            myLocationMarker.remove();
                        }
                        myLocationMarker = aMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.l_my_station))
                                );
                        // Trace: from a count of 0, a tap starts location and raises the count to
                        // 1, and that fix centers the camera at zoom 17. A second tap raises it to
                        // 2, so its fix only moves the marker. Touching the map or pressing
                        // another shortcut resets it to 0.
                        if (1 == locateCount) {
                            myLocationMarker.showInfoWindow();
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longtitude)));
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                        }
                    } else {
                        // Failed fixes are only logged with the error code and text; the map is
                        // left unchanged.
                        AppLog.log("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        });
        locationClient.startLocation();
        // The count is raised after startLocation, because the fix arrives later through the
        // listener.
        locateCount++;
    }

    /**
     * 全览线路
     */
    @OnClick({R.id.iv_quan})
    protected void iv_quan() {
        // Resets locateCount so the next "my position" tap centers the camera again.
        if (null != locationClient) {
            locateCount = 0;
        }
        // Centers on the first down station at zoom 11 to show the whole line. If there are no
        // down stations, nothing moves.
        if (downStations.size() > 0) {
            ZuoBiaoModel zuoBiaoModel = downStations.get(0);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(zuoBiaoModel.lat), Double.parseDouble(zuoBiaoModel.lng))));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
            slidingDrawer.animateClose();
        }
    }

    /**
     * 上车站点
     */
    @OnClick({R.id.iv_shanchezhan})
    protected void iv_shanchezhan() {
        if (null != locationClient) {
            locateCount = 0;
        }
        // Uses the second up station when there are at least two, otherwise the first. The "down"
        // button below applies the same rule to downStations, and both zoom to 15.
        ZuoBiaoModel shangchezhanZuobiao = upStations.size() > 1 ? upStations.get(1) : upStations.get(0);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(shangchezhanZuobiao.lat), Double.parseDouble(shangchezhanZuobiao.lng))));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        slidingDrawer.animateClose();
    }

    /**
     * 下车站点
     */
    @OnClick({R.id.iv_xiachezhan})
    protected void iv_xiachezhan() {
        if (null != locationClient) {
            locateCount = 0;
        }
        ZuoBiaoModel xiachezhanZuobiao = downStations.size() > 1 ? downStations.get(1) : downStations.get(0);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(xiachezhanZuobiao.lat), Double.parseDouble(xiachezhanZuobiao.lng))));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        slidingDrawer.animateClose();
    }

    @OnClick({R.id.joinAllChat})
    protected void joinAllChat() {
        // Opens the chat screen for this route and passes only routesId.
        Intent intent = new Intent(LineQueryActivity.this, JoinAllChatActivity.class);
        intent.putExtra("routesId", routesId);
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 comes back from LoginActivity, which onClick starts with request code 1.
        // The selection is then sent to seat booking just as a logged-in purchase would send it.
        if (resultCode == 1) {
            ToastUtils.showShort("登录成功");
            Intent intent = new Intent(LineQueryActivity.this, ChooseSeatActivity.class);
            intent.putExtra("routesId", routesId);
            intent.putExtra("TitleName", titleName);
            intent.putExtra("startId", startId);
            intent.putExtra("startName", startName);
            intent.putExtra("startTime", startTime);
            intent.putExtra("endId", endId);
            intent.putExtra("endName", endName);
            intent.putExtra("endTime", endTime);
            intent.putExtra("soonerOrLater", soonerOrLater);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open real-image panel. Only when the panel is hidden does it leave
        // the screen.
        if (shijingtu_relay.getVisibility() == View.VISIBLE) {
            shijingtu_relay.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {

        // A user who is not logged in goes to LoginActivity, and the purchase continues in
        // onActivityResult. A logged-in user goes straight to seat booking, and the socket and
        // location are released first.
        if (v.getId() == R.id.tv_buy) {
            if (UserSession.getCurrentUser() == null) {
                Intent intent = new Intent(LineQueryActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1);
            } else {
                ChooseSeatActivity.start(LineQueryActivity.this, routesId, titleName, startId, startName, startTime, endId, endName, endTime, soonerOrLater);
                socketClient.emit("myDisconnect", "0");
                socketClient.disconnect();
                if (null != locationClient) {
                    locationClient.stopLocation();
                }
            }
            // Runs in both branches, so the socket is disconnected even when the user was only
            // sent to log in.
            socketClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map first, then removes every socket listener with off() before sending
        // "myDisconnect" and disconnecting. The location client and MQTT subscription are released
        // last.
        mapView.onDestroy();
        socketClient.off();
        socketClient.emit("myDisconnect", "0");
        socketClient.disconnect();
        if (null != locationClient) {
            locationClient.stopLocation();
        }
        unsubscribeMqtt();
    }


    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only a successful search with at least one path draws anything. The first path is drawn,
        // with its node icons hidden.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                            this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    // Any earlier drawing of this overlay is removed before adding it, and
                    // zoomToSpan then fits the whole route on screen.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                }
            }
        }
        // This runs whatever the search result was, recentering on the last up station at zoom 16
        // and replacing the zoomToSpan view.
        ZuoBiaoModel zuoBiaoModel = upStations.get(upStations.size() - 1);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(zuoBiaoModel.lat), Double.parseDouble(zuoBiaoModel.lng))));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Tapping an open info window closes it.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping an up stop (type "0") moves the boarding choice, and tapping a down stop (type
        // "1") moves the alighting choice. Both selections are then re-read from stopLines, so the
        // labels and the adapter stay in step.
        if (stopLines.get(position).stations_type.equals("0")) {
            startIndex = position;
        } else if (stopLines.get(position).stations_type.equals("1")) {
            endIndex = position;
        }
        startId = stopLines.get(startIndex).stationsId; //起始点站id
        startName = stopLines.get(startIndex).stationsName; //起始点站名
        startTime = stopLines.get(startIndex).final_vehicle_hour; //起始点站时间
        endId = stopLines.get(endIndex).stationsId; //终点站id
        endName = stopLines.get(endIndex).stationsName; //终点站名
        endTime = stopLines.get(endIndex).final_vehicle_hour; //终点站时间
        tv_start_time.setText(startTime);
        tv_go_station.setText(endTime);
        start_station_Name.setText(startName);
        end_station_Name.setText(endName);
        stationAdapter.setStationIndexes(startIndex, endIndex);
        // The tapped list position is also used as the index into stationMarkers to open that
        // marker's info window. The camera then centers on the stop at zoom 20.
        Marker selectedMarker = stationMarkers.get(position);
        selectedMarker.showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(stopLines.get(position).lat), Double.parseDouble(stopLines.get(position).lng))));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // selectedMarker is set by onMarkerClick. A tap on empty map closes its window if that
        // window is open.
        if (null != selectedMarker && selectedMarker.isInfoWindowShown()) {
            selectedMarker.hideInfoWindow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Records the marker for onMapClick. Returning false leaves the map's default marker-click
        // handling in place.
        selectedMarker = marker;
        return false;
    }

    /**
     * A public static field, so every instance and any other class that reads it share one
     * connection. Each new instance's constructor replaces it.
     */
    public static Socket socketClient;
    private VehiclePositionModel vehiclePosition;
    /**
     * Runs on the socket library's thread, not the UI thread. It only parses the reply into
     * vehiclePosition and posts message 1 to busHandler, which does the map work.
     */
    private Emitter.Listener vehicleListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (!"".equals(args[0].toString()) && args[0].toString() != null) {
                Gson gson = new Gson();
                vehiclePosition = gson.fromJson(args[0].toString(), VehiclePositionModel.class);
                String Days = DateFormatter.format(new Date(System.currentTimeMillis()), new SimpleDateFormat("HH:mm:ss", Locale.getDefault()));
                AppLog.log("标签", "call: " + vehiclePosition.positions.lat + ":" + vehiclePosition.positions.lng + "-------------" + Days);
                // The handler is created when the activity object is built, so it delivers this
                // message on the main thread.
                busHandler.sendEmptyMessage(1);//发消息到主线程更新ui
            }
        }

    };

    /**
     * On message 1 with a successful position, it creates the bus marker the first time and moves
     * that same marker afterwards. Exceptions from unparsable coordinates are swallowed, so a bad
     * update is simply skipped.
     */
    private Handler busHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1 && vehiclePosition.success) {
                try {
                    if (busMarker == null) {
                        busMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(vehiclePosition.positions.lat), Double.parseDouble(vehiclePosition.positions.lng))).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_bus_position)).draggable(true));
                    } else {
                        busMarker.setPosition(new LatLng(Double.parseDouble(vehiclePosition.positions.lat), Double.parseDouble(vehiclePosition.positions.lng)));
                        busMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_bus_position));
                        busMarker.setDraggable(true);
                    }
                    // Only the first update after requestPlanAndBus centers on the bus at zoom 17.
                    // Clearing the flag afterwards lets the user pan freely while the marker keeps
                    // moving.
                    if (shouldFollowBus) {

                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(vehiclePosition.positions.lat), Double.parseDouble(vehiclePosition.positions.lng))));
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    }
                    busMarker.showInfoWindow();
                    shouldFollowBus = false;
                } catch (Exception e) {
                }
            }

            return false;
        }
    });

    /**
     * A named subtype of the map's info-window adapter with no members of its own; the field
     * infoWindowAdapter holds the anonymous instance built in onCreate.
     */
    interface InfoWindowProvider extends AMap.InfoWindowAdapter {
    }

    @Override
    public void onDrawerOpened() {
        // Shows the map shortcut buttons while the drawer is open and flips the handle arrow to
        // point down.
        location_image.setVisibility(View.VISIBLE); //显示展开模式
        handle.setImageResource(R.mipmap.button_down);
    }

    /**
     * Handles the two buttons of the navigation dialog opened from an info window. It uses the
     * destination fields stored when that dialog was shown.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.opengaode:
                try {
                    // Builds a navigation URI to the stored destination. Intent.getIntent throws
                    // URISyntaxException for a malformed string, and that case is only printed.
                    Intent intent = Intent.getIntent("androidamap://route?sourceApplication=softname&sname=我的位置&dlat=" +
                            destLatitude + "&dlon=" + destLongitude + "&dname=" + destName + "&dev=0&m=0&t=1");
                    // The navigation app opens only if its package is installed. Otherwise a
                    // dialog offers its store page, and cancelling does nothing.
                    if (isAppInstalled("com.autonavi.minimap")) {
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(LineQueryActivity.this);
                        builder.setMessage("您没有安装高德地图，是否下载？");
                        //    设置正面按钮
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        //    设置反面按钮
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        //    显示对话框
                        builder.show();
                    }
                    // The navigation dialog is closed after either branch.
                    daozheliDialog.dismiss();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.dialog_tv_cancel:
                daozheliDialog.cancel();
                break;
        }
    }

    /**
     * Fills one inflated info-window view for a marker. The view's two buttons open the navigation
     * dialog and the real-image panel, and both capture the marker. Markers without a title, such
     * as the bus and "my location" markers, return early with the view left unfilled.
     */
    public void bindInfoWindow(final Marker marker, View view) {
        String string = marker.getTitle();
        if (string == null) {
            return;
        }
        // The title "name~image~description" splits into up to three parts, and only the name is
        // shown in the window. "Stop~pic.jpg" gives ["Stop", "pic.jpg"].
        String[] split = string.split("~");
        ((TextView) view.findViewById(R.id.station_name)).setText(split[0]);
        view.findViewById(R.id.info_daozheli).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped marker's position and full title for the navigation button in
                // onclick.
                destLatitude = marker.getPosition().latitude;
                destLongitude = marker.getPosition().longitude;
                destName = marker.getTitle();
                WindowManager.LayoutParams localLayoutParams;

                View answerview = getLayoutInflater().inflate(R.layout.daozheli_dialog, null);
                // Builds a full-width, wrap-height dialog with the slide animation style, applies
                // the edited attributes through onWindowAttributesChanged, and lets an outside
                // touch cancel it.
                daozheliDialog = new Dialog(LineQueryActivity.this, R.style.transparentFrameWindowStyle);
                daozheliDialog.setContentView(answerview,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );
                Window window = daozheliDialog.getWindow();
                window.setWindowAnimations(R.style.main_menu_animstyle);
                localLayoutParams = window.getAttributes();
                localLayoutParams.x = 0;
                localLayoutParams.y = getWindowManager().getDefaultDisplay().getHeight();
                localLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
                localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                daozheliDialog.onWindowAttributesChanged(localLayoutParams);
                daozheliDialog.setCanceledOnTouchOutside(true);
                daozheliDialog.show();
            }
        });

        view.findViewById(R.id.info_shijingtu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String marker_Title = marker.getTitle();
                String[] station_title = marker_Title.split("~");
                LineQueryActivity.this.station_title.setText(station_title[0]);
                // With no second "~" part, or an empty one, the panel stays hidden and a toast
                // says there is no picture. Otherwise the panel opens and the image view loads
                // split[1] as a URI.
                if ((station_title.length <= 1) || (null == station_title[1]) || station_title[1].equals("")) {
                    shijingtu_relay.setVisibility(View.GONE);
                    ToastUtils.showShort("该站点暂无实景图哦");
                } else {
                    shijingtu_relay.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(station_title[1]);
                    shijingtu.setImageURI(uri);
                }
                station_message.setText(allLines.get(stationMarkers.indexOf(marker)).stationDescribe);

            }
        });
    }

    /**
     * Plans a driving route from the first point to the last, passing the whole list as waypoints,
     * with no avoid areas and an empty avoid-road name. An empty list throws at get(0); when
     * called from the stop-list callbacks, that lands in their toast branch.
     */
    public void searchDriveRoute(List<LatLonPoint> latLonPoints) {
        // 初始化routeSearch 对象
        routeSearch = new RouteSearch(LineQueryActivity.this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                latLonPoints.get(0), latLonPoints.get(latLonPoints.size() - 1));
        // 配置驾车路径规划模式
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, 2, latLonPoints, null, "");
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * Replaced on each successful fix in iv_myposition, so only one "my location" marker is ever
     * on the map.
     */
    private Marker myLocationMarker;
    /**
     * Starts true so the first socket position centers the map. busHandler clears it, and
     * requestPlanAndBus sets it again.
     */
    private boolean shouldFollowBus = true;
}
