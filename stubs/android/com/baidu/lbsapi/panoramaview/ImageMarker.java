// Stand-in for Baidu panorama SDK (com.baidu.lbsapi.panoramaview): an image placed in a panorama.
package com.baidu.lbsapi.panoramaview;

import android.graphics.drawable.Drawable;

import com.baidu.lbsapi.tools.Point;

public class ImageMarker {
    Point position;
    Drawable marker;
    OnTabMarkListener onTabMarkListener;

    public void setMarkerPosition(Point position) {
        this.position = position;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public void setOnTabMarkListener(OnTabMarkListener listener) {
        this.onTabMarkListener = listener;
    }
}
