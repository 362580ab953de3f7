// Stand-in for Baidu panorama SDK (com.baidu.lbsapi.panoramaview): the panorama renderer. It has no
// street imagery; it shows the requested place, heading and pitch as text and the added markers as
// tappable images, and reports each load's begin and end to the listener on the main looper.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PanoramaView extends FrameLayout {

    public enum ImageDefinition {
        ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh
    }

    private final TextView info;
    private final LinearLayout markers;
    private PanoramaViewListener listener;
    private double lng;
    private double lat;
    private float heading;
    private float pitch;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        info = new TextView(context);
        info.setTextColor(Color.WHITE);
        info.setGravity(Gravity.CENTER);
        addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        markers = new LinearLayout(context);
        addView(markers, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Ignored, as are image level, pause and resume: no imagery is drawn.
     */
    public void setShowTopoLink(boolean show) {
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setPanoramaImageLevel(ImageDefinition definition) {
    }

    public void setPanorama(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
        showInfo();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadPanoramaBegin();
                    // Each load succeeds, and its end report carries only x and y;
                    // onLoadPanoramaError is never called.
                    listener.onLoadPanoramaEnd("{\"x\":" + PanoramaView.this.lng + ",\"y\":" + PanoramaView.this.lat + "}");
                }
            }
        });
    }

    public void setPanoramaHeading(float heading) {
        this.heading = heading;
        showInfo();
    }

    public void setPanoramaPitch(float pitch) {
        this.pitch = pitch;
        showInfo();
    }

    /**
     * The marker's position is ignored: markers line up in one row at the centre, not at their
     * point in the scene.
     */
    public void addMarker(final ImageMarker marker) {
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(marker.marker);
        image.setOnClickListener(v -> {
            if (marker.onTabMarkListener != null) {
                marker.onTabMarkListener.onTab();
            }
        });
        markers.addView(image);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    private void showInfo() {
        info.setText("全景 " + lng + ", " + lat + "\n朝向 " + heading + "°  俯仰 " + pitch + "°");
    }
}
