// Stand-in for AMap search SDK (com.amap.api.services.route): drive route planning without AMap's
// server. The path runs in straight segments from the start through each passed-by point to the end,
// one step per segment; a step ending at a passed-by point carries the assistant action "到达途经地",
// the last one "到达目的地". Distances are great-circle (haversine) metres, durations at 30 km/h.
// The result reaches the listener on the main looper, as the SDK delivers it.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public static final int DrivingDefault = 0;

    /** Metres per second at 30 km/h. */
    private static final double SPEED = 30 / 3.6;
    private static final double EARTH_RADIUS = 6371008.8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            // Mode, avoided areas and roads do not change a straight-segment path.
            this.passedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    /**
     * The context is ignored: no server or key is used.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        // Planning runs at once on the calling thread; only the answer waits for the main looper,
        // whereas the SDK searches in the background.
        final DriveRouteResult result = plan(query);
        final int code = result != null ? AMapException.CODE_AMAP_SUCCESS
                : AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, code);
                }
            }
        });
    }

    private static DriveRouteResult plan(DriveRouteQuery query) {
        if (query == null || query.getFromAndTo() == null
                || query.getFromAndTo().getFrom() == null || query.getFromAndTo().getTo() == null) {
            return null;
        }
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.getFromAndTo().getFrom());
        if (query.getPassedByPoints() != null) {
            points.addAll(query.getPassedByPoints());
        }
        points.add(query.getFromAndTo().getTo());

        List<DriveStep> steps = new ArrayList<>();
        float totalDistance = 0;
        long totalDuration = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLonPoint a = points.get(i);
            LatLonPoint b = points.get(i + 1);
            float distance = (float) haversine(a, b);
            // A fixed 8.33 m/s, so a 1000 m step takes 120 s, whatever the road.
            float duration = (float) (distance / SPEED);
            boolean last = i + 2 == points.size();
            // Every step only says to drive on for its rounded length, with action "直行", never a
            // turn as the SDK's steps give.
            steps.add(new DriveStep(Arrays.asList(a, b), "行驶" + Math.round(distance) + "米",
                    "直行", last ? "到达目的地" : "到达途经地", distance, duration));
            totalDistance += distance;
            totalDuration += Math.round(duration);
        }
        return new DriveRouteResult(query,
                Collections.singletonList(new DrivePath(steps, totalDistance, totalDuration)));
    }

    private static double haversine(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
