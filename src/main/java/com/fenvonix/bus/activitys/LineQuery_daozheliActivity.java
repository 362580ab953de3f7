/*
 * Plans a driving route from the device's stored current position to a destination passed in the
 * intent, and draws it on a map. onCreate finds the views, forwards savedInstanceState to the
 * MapView, sets up the map and title bar, parses the destination extras, and then calls
 * searchRoute. searchRoute places start and end markers, sends an asynchronous drive query, and
 * centres the camera on the start. The query result comes back in onDriveRouteSearched, which
 * draws the first path and fits the camera to it. The lifecycle overrides forward each event to
 * the MapView.
 */
package com.fenvonix.bus.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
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
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.views.DriveRouteOverlay;
import com.fenvonix.bus.views.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import listener.BackClickListener;

public class LineQuery_daozheliActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener{




    private TitleBar titleBar;
    private MapView mapView;
    private  AMap aMap;
    /**
     * Parsed from the intent in onCreate; it must be set before searchRoute runs.
     */
    private double endLatitude, endLongitude;//收集到的终点维度
    private RouteSearch routeSearch;//路径规划
    private DriveRouteResult driveRouteResult;
    /**
     * Holds the start and end markers added by searchRoute.
     */
    private List<Marker> markers=new ArrayList<>();
    private UiSettings uiSettings;


    /**
     * Gets the AMap only if it isn't already held, then turns off rotate gestures and the zoom
     * buttons.
     */
    private void setupMap() {
        if(aMap==null){
            aMap=mapView.getMap();
        }
        uiSettings=aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
    }

    //标题栏设置
    private void setupTitleBar() {
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setRightVisibility(View.INVISIBLE);
        titleBar.setLeftOnClickListener(new BackClickListener(this,"false"));
        titleBar.setTitleName("到这里");
    }

    /*
      实现路径规划
     */
    public void searchRoute() {
        // A new RouteSearch is made on each call. The activity is its listener, so the result
        // arrives in onDriveRouteSearched.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        //添加默认的上车点和终点的Marker覆盖物
        Marker startMark = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(MyApplication.currentLatitude, MyApplication.currentLongitude))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.l_start_station))
                .draggable(true));
        markers.add(startMark);
        // The end marker sits at the parsed intent coordinates. Both markers are draggable, but no
        // drag listener is set in this class.
        Marker endMark = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(endLatitude, endLongitude))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.l_end_station))
                .draggable(true));
        markers.add(endMark);

        //路径结果的起点
        LatLonPoint start = new LatLonPoint(MyApplication.currentLatitude, MyApplication.currentLongitude);
        //路径结果的终点
        LatLonPoint end = new LatLonPoint(endLatitude, endLongitude);
        // Start and end are the same coordinates the markers use.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                start, end);
        // Default driving strategy, with no waypoints, no avoid areas and an empty avoid-road
        // name.
        RouteSearch.DriveRouteQuery drivePlanQuery = new RouteSearch.DriveRouteQuery(
                fromAndTo, RouteSearch.DrivingDefault, null,
                null, "");
        // Returns at once; the route is drawn later, in the callback.
        routeSearch.calculateDriveRouteAsyn(drivePlanQuery);
        // Centres on the start at zoom level 17 until the route arrives and zoomToSpan replaces
        // this view.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(MyApplication.currentLatitude,MyApplication.currentLongitude)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    }

    /**
     * The bus, ride and walk callbacks are empty because only a drive query is sent.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only result code 1000 with at least one path draws a route; any other code, or a null or
        // empty path list, leaves just the two markers.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    // Only the first path is drawn, even when the result holds several.
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    // The overlay's end points come from the result, not from the markers.
                    DriveRouteOverlay driveRouteOverlay = new DriveRouteOverlay(LineQuery_daozheliActivity.this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    driveRouteOverlay.setNodeIconVisibility(false);
                    driveRouteOverlay.removeFromMap();
                    driveRouteOverlay.addToMap();
                    // Fits the camera to the route, replacing the zoom 17 view set in searchRoute.
                    driveRouteOverlay.zoomToSpan();
                }
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daozheli);
        ButterKnife.bind(this);
        // Asks for coarse location with request code 0. Nothing here waits for the answer, so
        // onCreate goes on to plan the route either way.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
        titleBar=(TitleBar) findViewById(R.id.line_query_daozheli_title);
        mapView=(MapView) findViewById(R.id.daozheli_map);
        // The MapView gets onCreate before setupMap calls getMap.
        mapView.onCreate(savedInstanceState);
        setupMap();
        setupTitleBar();

        //获得终点的维度和精度
        endLatitude=Double.parseDouble(getIntent().getStringExtra("latitude"));
        // A missing latitude or longitude extra makes parseDouble throw a NullPointerException,
        // and non-numeric text throws a NumberFormatException.
        endLongitude=Double.parseDouble(getIntent().getStringExtra("longitude"));

        //路径规划
        searchRoute();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each lifecycle override forwards the same event to the MapView.
        mapView.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}
