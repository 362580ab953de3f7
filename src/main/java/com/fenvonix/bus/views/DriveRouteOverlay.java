/*
 * Draws a planned driving route on an AMap map. addToMap walks the path's steps: it collects every
 * polyline point into one textured line, puts a marker at the start of each step and gathers each
 * step's traffic segments. It then removes the start and end markers, adds via-point markers, and
 * draws the traffic segments as textured runs, with dotted connectors to the route's start and
 * end. routeLine is the state all drawing methods share, so addToMap resets it before any step
 * appends to it.
 */
package com.fenvonix.bus.views;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.fenvonix.bus.R;
import com.fenvonix.bus.views.overlay.RouteOverlay;

import app.util.LatLngConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制驾车路线对象类。
 */
public class DriveRouteOverlay extends RouteOverlay {
    /**
     * The route plan whose steps are drawn; addToMap returns without drawing when it is null.
     */
    private DrivePath drivePath;
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * Rebuilt on every addToMap call to hold each step point in order.
     */
    private List<LatLng> routePoints;
    /**
     * Rebuilt on every addToMap call to hold every step's traffic segments in step order.
     */
    private List<TMC> trafficList;
    /**
     * The line being built. After addToMap it holds whichever run drawTrafficLines last started,
     * or the full path when there is no traffic data, and showRouteLine adds that to the map.
     */
    private PolylineOptions routeLine;
    /**
     * Visibility of the via-point markers; step markers use the superclass flag nodeIconVisible
     * instead.
     */
    private boolean markersVisible = true;
    private PolylineOptions highlightLine = null;
    private List<LatLonPoint> viaPoints;

    private boolean trafficEnabled = true;

    /**
     * Default width. addToMap returns early when this field is 0, while lines take their width
     * from getLineWidth(), which subclasses may override.
     */
    private float lineWidth = 28;  //绘制路线宽度
    private Context context;

    /**
     * 绘制驾车路线对象构造方法。
     *
     * @param context  上下文对象。
     * @param amap     地图对象。
     * @param drivePath 驾车路径规划方案。
     * @param start    起点坐标。
     * @param end      终点坐标。
     */
    public DriveRouteOverlay(Context context, AMap amap, DrivePath drivePath,
                             LatLonPoint start, LatLonPoint end, List<LatLonPoint> viaPoints) {
        // Endpoints are converted into the superclass fields startPoint and endPoint, which the
        // route line and the dotted connectors use.
        super(context);
        this.context = context;
        this.map = amap;
        this.drivePath = drivePath;
        startPoint = LatLngConverter.toLatLng(start);
        endPoint = LatLngConverter.toLatLng(end);
        this.viaPoints = viaPoints;
    }


    /**
     * 增加一个驾车路段节点Marker到地图上.
     */
    private void addStepMarker(DriveStep drivePath, LatLng latlng) {
        //判断是否显示驾车节点
        MarkerOptions options = new MarkerOptions()
                .position(latlng)
                .title("方向:" + drivePath.getAction() + "\n道路:" + drivePath.
                        getRoad()).snippet(drivePath.getInstruction()).visible(nodeIconVisible)
                .anchor(0.5f, 0.5f).icon(getDriveBitmapDescriptor());
        // Added through the superclass helper, not the markers list, so the loop in removeFromMap
        // does not touch step markers.
        addMarker(options);
    }


    /**
     * Kept in markers so removeFromMap can remove them; null entries are skipped, and a null or
     * empty list adds nothing.
     */
    private void addViaMarkers() {
        if (viaPoints != null && viaPoints.size() > 0) {
            for (int i = 0; i < viaPoints.size(); i++) {
                LatLonPoint point = viaPoints.get(i);
                if (point != null) {
                    markers.add(map.addMarker(new MarkerOptions()
                            .position(new LatLng(point.getLatitude(), point.getLongitude()))
                            .visible(markersVisible)
                            .icon(getThroughIcon()).title("途经点")));
                }
            }
        }
    }


    /**
     * Groups consecutive segments with the same status into one run. For statuses A, A, B: the
     * first A opens a run with all its points, the second A appends its points, B draws the A run
     * and opens its own, and the last iteration draws B.
     */
    private void drawTrafficLines(List<TMC> traffics) {
        if (map == null) {
            return;
        }

        if (traffics == null || traffics.size() <= 0) {
            return;
        }
        // Dotted connector from the route start to the first traffic point; the first segment must
        // have a point, or the exception ends addToMap's drawing.
        addPolyline(new PolylineOptions().add(startPoint, LatLngConverter.toLatLng(traffics.get(0).getPolyline().get(0))).setDottedLine(true));
        // Starts empty, so a first segment with a non-empty status opens a run. At that moment
        // routeLine still holds the full path from addToMap, which is textured and drawn first.
        String status = "";
        for (int i = 0; i < traffics.size(); i++) {
            TMC tmc = traffics.get(i);
            List<LatLonPoint> lineLatlons = tmc.getPolyline();
            if (status.equals(tmc.getStatus())) {
                // Index 0 is skipped, so the segment continues the current run from its second
                // point.
                for (int j = 1; j < lineLatlons.size(); j++) {
                    routeLine.add(LatLngConverter.toLatLng(lineLatlons.get(j)));
                }
            } else {
                if (routeLine != null) {
                    PolylineOptions polylineOptions = styleSegment(status);
                    addPolyline(polylineOptions);
                }
                routeLine = null;
                routeLine = new PolylineOptions().width(getLineWidth());
                status = tmc.getStatus();
                for (int j = 0; j < lineLatlons.size(); j++) {
                    routeLine.add(LatLngConverter.toLatLng(lineLatlons.get(j)));
                }
            }
            // On the last segment the open run is drawn, along with a dotted connector from its
            // final point to the route end.
            if (i == traffics.size() - 1 && routeLine != null) {
                PolylineOptions polylineOptions = styleSegment(status);
                addPolyline(polylineOptions);
                addPolyline(new PolylineOptions().add(LatLngConverter.toLatLng(lineLatlons.get(lineLatlons.size() - 1)), endPoint).setDottedLine(true));
            }
        }
    }

    /**
     * Applies the route texture to the current run and returns that same object; every status gets
     * the same texture.
     */
    private PolylineOptions styleSegment(String status) {
        routeLine.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.map_alr));
        return routeLine;
    }

    /**
     * Starts a fresh textured line at getLineWidth(), dropping the earlier one.
     */
    private void resetRouteLine() {
        routeLine = null;
        routeLine = new PolylineOptions();
        routeLine.setUseTexture(true);
        routeLine.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.map_alr));
        routeLine.width(getLineWidth());
    }


    /**
     * 去掉DriveRouteOverlay上的的停留点图标,起点，终点图标。
     */
    @Override
    public void removeFromMap() {
        // Any failure while removing is caught and printed rather than thrown.
        try {
            super.removeFromMap();
            if (markers == null || markers.size() <= 0) {
                return;
            }
            for (int i = 0; i < markers.size(); i++) {
                markers.get(i).remove();
            }
            // Clearing the list makes a repeated call a no-op for these markers.
            markers.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制驾车路线。
     */
    public void addToMap() {
        // Runs before the guards, so routeLine is non-null even when nothing is drawn.
        resetRouteLine();
        try {
            if (map == null) {
                return;
            }
            // The guard reads the field, not getLineWidth(), so a subclass width override does not
            // affect it.
            if (lineWidth == 0 || drivePath == null) {
                return;
            }
            routePoints = new ArrayList<LatLng>();
            trafficList = new ArrayList<TMC>();
            List<DriveStep> driveSteps = drivePath.getSteps();
            //获取驾驶的详细规划
            routeLine.add(startPoint);
            for (DriveStep drivePath : driveSteps) {
                List<LatLonPoint> latLonPoints = drivePath.getPolyline();
                List<TMC> tmcs = drivePath.getTMCs();
                trafficList.addAll(tmcs);
                //绘制图标
                addStepMarker(drivePath, toLatLng(latLonPoints.get(0)));
                for (LatLonPoint latLonPoint : latLonPoints) {
                    routeLine.add(toLatLng(latLonPoint));
                    routePoints.add(toLatLng(latLonPoint));
                }
            }
            routeLine.add(endPoint);
            //去掉起点、终点图标
            if (this.startMarker != null) {
                // Start and end markers held by the superclass are removed, so only step and via
                // markers remain.
                this.startMarker.remove();
                this.startMarker = null;
            }
            if (this.endMarker != null) {
                this.endMarker.remove();
                this.endMarker = null;
            }
            // Order matters: the traffic runs read and replace routeLine, so showRouteLine draws
            // whatever run drawTrafficLines left, or the full path when there is no traffic data.
            addViaMarkers();
            drawTrafficLines(trafficList);
            showRouteLine();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private BitmapDescriptor getThroughIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_through);
    }


    /**
     * 显示行车路线。
     */
    private void showRouteLine() {
        addPolyline(routeLine);
    }

    /**
     * 转换LatLonPoint To LatLng。
     */
    public LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Subclasses override this to change the width of every line drawn here.
     */
    public float getLineWidth() {
        return lineWidth;
    }
}
