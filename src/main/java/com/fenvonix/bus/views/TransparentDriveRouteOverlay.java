/*
 * A driving-route overlay with its own look: a fixed blue line colour, the same icon resource for
 * both start and end, and a line width of 6 dp converted to pixels. All drawing logic is
 * inherited.
 */
package com.fenvonix.bus.views;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.fenvonix.bus.R;

import app.util.DimensionUnit;

import java.util.List;

/**
 * 自定义路径
 */
public class TransparentDriveRouteOverlay extends DriveRouteOverlay {

    public TransparentDriveRouteOverlay(Context context, AMap amap, DrivePath drivePath,
                             LatLonPoint start, LatLonPoint end,List<LatLonPoint> viaPoints) {
        super(context, amap, drivePath,start,end,viaPoints);

    }

    @Override
    protected int getLineColor() {
        return Color.parseColor("#00a0e9");
    }

    @Override
    protected BitmapDescriptor getStartIcon() {
        BitmapDescriptorFactory bitmapDescriptorFactory = new BitmapDescriptorFactory();
        return  bitmapDescriptorFactory
                .fromResource(R.mipmap.touming);
    }

    @Override
    protected BitmapDescriptor getEndIcon() {
        BitmapDescriptorFactory bitmapDescriptorFactory = new BitmapDescriptorFactory();
        return  bitmapDescriptorFactory
                .fromResource(R.mipmap.touming);
    }

    /**
     * Every route and traffic line drawn by the parent calls this method, so they all use 6 dp
     * instead of the default 28 pixels.
     */
    @Override
    public float getLineWidth() {
        return DimensionUnit.dip.toPixels(6.0f);
    }



}
