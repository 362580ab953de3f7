/*
 * Shows a line's stations, the driving route between them and the live position of one vehicle on
 * an AMap map. initData reads the intent extras and asks BusApi for the line's stations. When they
 * arrive, start and end markers are added and requestRoutes queues one drive query per pair of
 * neighbouring stations. requestRoutes also subscribes to vehicle positions over a Socket.IO
 * connection opened when the activity is constructed. Route results are drawn one segment at a
 * time in onDriveRouteSearched. Position messages are parsed on the socket's thread and passed
 * through a Handler to the main thread, which moves a single vehicle marker.
 */
package com.fenvonix.bus.activitys.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.modles.LineDetailsModel;
import com.fenvonix.bus.modles.ListBean;
import com.fenvonix.bus.modles.VehiclePositionModel;
import com.fenvonix.bus.modles.ZuoBiaoModel;
import com.fenvonix.bus.views.TransparentDriveRouteOverlay;
import com.fenvonix.bus.views.titlebar.TitleBar;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.api.BusApi;
import app.util.AppConstants;

import listener.BackClickListener;

import io.socket.client.Socket;
import io.socket.client.IO;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

import callback.ApiCallback;

public class BusPositionActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    @BindView(R.id.bus_position_title)
    TitleBar mTitle;
    @BindView(R.id.map)
    MapView mapView;
    private AMap map;
    /**
     * planId keys the socket requests, lineId the station query, and busNumber with driverName
     * form the marker title.
     */
    private String planId, lineId, busNumber, driverName;
    /**
     * Static, so it refers to the socket of the most recently constructed instance; ownSocket
     * keeps this instance's own socket for onDestroy.
     */
    public static Socket socketClient;
    private RouteSearch routeSearch;
    private List<ZuoBiaoModel> startStations = new ArrayList<>();
    private List<ZuoBiaoModel> endStations = new ArrayList<>();
    private DriveRouteResult driveRouteResult;
    private LinkedList<LineDetailsModel> lineDetails;

    private Marker vehicleMarker;

    /**
     * Written on the socket thread and read later on the main thread, so the handler always uses
     * the latest parsed value.
     */
    private VehiclePositionModel vehiclePosition;

    private Socket ownSocket;

    private final Emitter.Listener noOpListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
        }
    };


    {
        // Runs on every construction, before onCreate: it creates, connects and publishes a socket
        // and consumes error and timeout events with no action. If the URL fails to parse,
        // ownSocket stays null and socketClient keeps its previous value.
        try {
            socketClient = IO.socket(AppConstants.getSocketUrl("https://socket.transit-operator.example"));
            ownSocket = socketClient;
            socketClient.connect();
            socketClient.on("connect_error", noOpListener);
            socketClient.on("connect_timeout", noOpListener);
        } catch (URISyntaxException e) {
        }
    }

    private ApiCallback lineDetailsCallback = new ApiCallback<List<LineDetailsModel>>() {
        @Override
        public void success(List<LineDetailsModel> data) {
            super.success(data);
            lineDetails = new LinkedList<>(data);
            addStationMarkers(BusPositionActivity.this.lineDetails);
        }
    };


    /**
     * Walks the stations in order and collects one LatLng each. Types "0" and "1" go into the
     * start and end lists, and other types only add a route point. ZuoBiaoModel takes longitude
     * first, while LatLng takes latitude first; a non-numeric coordinate string throws
     * NumberFormatException.
     */
    private void addStationMarkers(LinkedList<LineDetailsModel> lineDetails) {
        // 站点坐标
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < lineDetails.size(); i++) {
            if (lineDetails.get(i).stations_type.equals("0")) {
                startStations.add(new ZuoBiaoModel(lineDetails.get(i).lng, lineDetails.get(i).lat, lineDetails.get(i).stationsName));
            } else if (lineDetails.get(i).stations_type.equals("1")) {
                endStations.add(new ZuoBiaoModel(lineDetails.get(i).lng, lineDetails.get(i).lat, lineDetails.get(i).stationsName));
            }
            // 站点坐标依次存放
            points.add(new LatLng(Double.parseDouble(lineDetails.get(i).lat), Double.parseDouble(lineDetails.get(i).lng)));
        }
        // 起始站
        for (int i = 0; i < startStations.size(); i++) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(startStations.get(i).lat), Double.parseDouble(startStations.get(i).lng)))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start)));
        }
        // 结束站
        for (int i = 0; i < endStations.size(); i++) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(endStations.get(i).lat), Double.parseDouble(endStations.get(i).lng)))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end)));
        }

        requestRoutes(points);
    }

    /**
     * The map is fetched once; the rest of the drawing waits for the station callback.
     */
    private void initData() {
        if (map == null) {
            map = mapView.getMap();
        }
        Intent intent = getIntent();
        busNumber = intent.getStringExtra("bus_number");
        driverName = intent.getStringExtra("driverName");
        planId = intent.getStringExtra("planId");
        lineId = intent.getStringExtra("id");
        BusApi.getInstance().getRouteCoaches(lineId, lineDetailsCallback);
    }

    private void initTitle() {
        mTitle.setTitleName("车辆位置");
        mTitle.setLeftOnClickListener(new BackClickListener(this, "false"));
        mTitle.setLeftVisibility(View.VISIBLE);
    }


    /**
     * Replaces the single vehicle marker, recentres the camera on it at zoom 17 and opens its info
     * window; the title is set only when both busNumber and driverName were passed.
     */
    public void updateVehicleMarker(double lat, double lng) {
        if (vehicleMarker != null) {
            vehicleMarker.remove();
        }
        if (busNumber != null && driverName != null) {
            vehicleMarker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .title(busNumber + "    司机：" + driverName)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_bus_position))
                    .draggable(true));
            //地图移到定位点
            map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
            map.moveCamera(CameraUpdateFactory.zoomTo(17f));

        } else {
            vehicleMarker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_bus_position))
                    .draggable(true));
            //地图移到定位点
            map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
            map.moveCamera(CameraUpdateFactory.zoomTo(17f));
        }

        vehicleMarker.showInfoWindow();
    }

    /**
     * 请求路线
     */
    public void requestRoutes(List<LatLng> points) {

        routeSearch = new RouteSearch(BusPositionActivity.this);
        routeSearch.setRouteSearchListener(BusPositionActivity.this);
        // 先连接站点
        for (int i = 0; i < lineDetails.size(); i++) {
            // 根据起终点坐标规划路线
            if (i < lineDetails.size() - 1) {
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                        new LatLonPoint(points.get(i).latitude, points.get(i).longitude), new LatLonPoint(
                        points.get(i + 1).latitude, points.get(i + 1).longitude));
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                        0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            }
        }
        Map<String, Object> postJsons = new HashMap<>();
        postJsons.put("planId", planId);
        JSONObject data = new JSONObject(postJsons);
        socketClient.emit("open_position", data);
        // 请求位置
        socketClient.on("vehiclePosition", vehiclePositionListener);
        Map<String, Object> postJsons2 = new HashMap<>();
        postJsons2.put("planId", planId);
        postJsons2.put("type", "1");
        JSONObject data2 = new JSONObject(postJsons2);
        // The listener is registered before this request is emitted, so a reply to it reaches
        // vehiclePositionListener.
        socketClient.emit("vehiclePosition", data2);
    }

    private Emitter.Listener vehiclePositionListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Empty payloads are skipped; otherwise the payload is parsed and message 1 is posted
            // so the map work runs on the main thread.
            if (!"".equals(args[0].toString()) && args[0].toString() != null) {
                Gson gson = new Gson();
                vehiclePosition = gson.fromJson(args[0].toString(), VehiclePositionModel.class);
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Built during construction on the main thread with no explicit Looper, so it dispatches on
     * the main looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if(vehiclePosition.success) {
                    updateVehicleMarker(Double.parseDouble(vehiclePosition.positions.lat), Double.parseDouble(vehiclePosition.positions.lng));
                }
            }
            return false;
        }
    });
    /**
     * Takes station data as a raw JSON string. A null string is ignored, the TypeToken keeps the
     * LinkedList element type for Gson, and exceptions while drawing are swallowed.
     */
    private ListBean.OnResult onListResult = new ListBean.OnResult() {
        @Override
        public void OnListener(String result) {
            if (result == null) return;
            Type type = new TypeToken<LinkedList<LineDetailsModel>>() {
            }.getType();
            lineDetails = new Gson().fromJson(result, type);
            try {
                addStationMarkers(lineDetails);
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_position);
        ButterKnife.bind(this);
        // The map view's lifecycle is forwarded here, before initData calls getMap.
        mapView.onCreate(savedInstanceState);
        initTitle();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Closes the client this instance created, not the shared static one.
        if (ownSocket != null) {
            ownSocket.emit("disconnect");
            ownSocket.close();
        }
    }

    //实现RouteSearch.OnRouteSearchListener接口的四个方法
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * Draws the first path of a segment only when rCode is 1000 and a path exists; other results
     * are dropped silently. Each segment gets its own overlay with node icons hidden. zoomToSpan
     * moves the camera, so the last segment to arrive, or a later vehicle update, decides the
     * final view.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    TransparentDriveRouteOverlay overlay = new TransparentDriveRouteOverlay(BusPositionActivity.this, map, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), null);
                    overlay.removeFromMap();
                    overlay.setNodeIconVisibility(false);
                    overlay.addToMap();
                    overlay.zoomToSpan();

                }
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
}
