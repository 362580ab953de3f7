/*
 * Keeps together every map overlay drawn for one route, the start and end markers, the node
 * markers and the polylines, so they can be shown, hidden, framed by the camera and removed as a
 * group. The constructor only stores the context, so map, startPoint and endPoint must be assigned
 * before addMarkers, addMarker, addPolyline or buildBounds run. Each overlay added is held in
 * startMarker, endMarker, markers or polylines, and removeFromMap goes through all of them before
 * releasing the cached bitmaps. zoomToSpan moves the camera to a box built from the start and end
 * points.
 */
package com.fenvonix.bus.views.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fenvonix.bus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线的绘制和显示
 */

public class RouteOverlay {
    /**
     * Only setNodeIconVisibility writes this flag; it records the last visibility requested for
     * the markers list.
     */
    private Context context;
    protected AMap map;
    protected Marker startMarker;
    protected Marker endMarker;
    protected LatLng startPoint;
    protected LatLng endPoint;

    // 用于数据显示的集合
    protected List<Marker> markers = new ArrayList<Marker>();
    protected List<Polyline> polylines = new ArrayList<Polyline>();

    protected boolean nodeIconVisible = true;

    public RouteOverlay(Context context) {
        this.context = context;
    }

    // 释放所有的bitmap对象
    private void recycleBitmaps() {
        // Each bitmap is recycled and then set to null, so a second call skips it rather than
        // recycling it twice.
        if (cachedBitmap1 != null) {
            cachedBitmap1.recycle();
            cachedBitmap1 = null;
        }

        if (cachedBitmap2 != null) {
            cachedBitmap2.recycle();
            cachedBitmap2 = null;
        }

        if (cachedBitmap3 != null) {
            cachedBitmap3.recycle();
            cachedBitmap3 = null;
        }

        if (cachedBitmap4 != null) {
            cachedBitmap4.recycle();
            cachedBitmap4 = null;
        }

        if (cachedBitmap5 != null) {
            cachedBitmap5.recycle();
            cachedBitmap5 = null;
        }
    }

    private Bitmap cachedBitmap1;
    private Bitmap cachedBitmap2;
    private Bitmap cachedBitmap3;
    private Bitmap cachedBitmap4;
    private Bitmap cachedBitmap5;

    /**
     * Null options are ignored. Only polylines the map actually returned are tracked, so
     * removeFromMap() can later remove them. map must be non-null here.
     */
    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        Polyline polyline = map.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    /**
     * Adds one node marker to the map and to the markers list, which setNodeIconVisibility and
     * removeFromMap act on.
     */
    protected void addMarker(MarkerOptions options) {
        markers.add(map.addMarker(options));
    }

    /**
     * 添加Marker到地图中。
     */
    protected void addMarkers() {
        // startPoint and endPoint must be set first. These markers are kept apart from the markers
        // list, so setNodeIconVisibility never hides them.
        startMarker = map.addMarker(new MarkerOptions().position(startPoint)
                .icon(getStartIcon()).title("起点"));
        // Start and end get fixed titles and the icons returned by getStartIcon and getEndIcon; a
        // class that overrides those getters changes both icons here.
        endMarker = map.addMarker(new MarkerOptions().position(endPoint)
                .icon(getEndIcon()).title("终点"));
    }

    protected BitmapDescriptor getStartIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_start);
    }

    protected BitmapDescriptor getEndIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_end);
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_car);
    }

    protected int getLineColor() {
        throw null;
    }

    /**
     * 构造LatLngBounds，根据起点、终点构造
     */
    protected LatLngBounds buildBounds() {
        // Both points are copied into a box that has them as opposite corners. zoomToSpan checks
        // only startPoint for null, so a null endPoint throws here and is caught by zoomToSpan's
        // catch.
        return new LatLngBounds.Builder().include(
                new LatLng(startPoint.latitude, startPoint.longitude)).include(
                new LatLng(endPoint.latitude, endPoint.longitude)).build();
    }

    /**
     * 删除此类中所有的覆盖物，包括点、线
     */
    public void removeFromMap() {
        // Start and end markers are held apart from the markers list, so they are removed here and
        // not in the loop below.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : polylines) {
            line.remove();
        }


        //图标清除时，回收bitmap
        recycleBitmaps();
    }

    /**
     * 隐藏或显示途经点的Marker
     */
    public void setNodeIconVisibility(boolean visible){
        try {
            this.nodeIconVisible=visible;
            if(markers!=null&&markers.size()>0){
                for(int i=0;i<markers.size();i++){
                    // Only node markers change; the start and end markers stay visible whatever is
                    // passed.
                    markers.get(i).setVisible(visible);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 跳移地图视野以适配路线。
     */
    public void zoomToSpan() {
        // Without a start point or a map there is nothing to frame, so the call does nothing.
        if (startPoint == null) {
            return;
        }
        if (map == null) {
            return;
        }
        try {
            LatLngBounds bounds = buildBounds();
            // The second argument of newLatLngBounds is the padding in pixels, so the route keeps
            // a 50-pixel margin from the view's edges.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
