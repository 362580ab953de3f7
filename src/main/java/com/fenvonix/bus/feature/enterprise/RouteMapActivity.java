/*
 * Shows one bus route on a map with a horizontal strip of its stations, and follows the bus live.
 * onCreate reads the service id, loads the route details and hands them to bindRouteDetails, which
 * fills the header, builds stationList with estimated times, asks for a driving route through the
 * stations and then loads the bus's MQTT connection details. Each route result draws the road path
 * and adds a station marker and a name-label marker per boarding or alighting stop. Each MQTT
 * position message is snapped to the road by a second route search and animates the bus marker.
 * Selecting a station in the strip or on the map updates the boarding and alighting header, the
 * strip highlight and the selected marker.
 */
package com.fenvonix.bus.feature.enterprise;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.fenvonix.bus.R;
import com.fenvonix.bus.feature.route.PanoramaActivity;
import com.fenvonix.bus.modles.BusLocationBean;
import com.fenvonix.bus.modles.MQTTInfoBean;
import com.fenvonix.bus.modles.Panorama;
import com.fenvonix.bus.modles.RouteDetailsBean;
import com.fenvonix.bus.net.mqtt.SLMQTTClient;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import com.bumptech.glide.Glide;

import app.util.ToastUtils;
import app.util.GsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import app.network.BaseObserver;
import app.network.LifecycleTransformers;

import mqtt.MqttMessageListener;
import tracking.BusLocationLoader;
import tracking.CoordinateConverter;
import app.util.AppLog;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import api.ApiClient;
import com.fenvonix.bus.views.DriveRouteOverlay;
import com.bumptech.glide.request.RequestOptions;

/**
 * The map view shares this screen's lifecycle: onCreate, onResume, onPause, onSaveInstanceState
 * and onDestroy each forward to mapView, and onDestroy also closes the MQTT connection.
 */
public class RouteMapActivity extends RxAppCompatActivity {
    /**
     * Draws stationList as a horizontal strip. It reads the activity's tag, showTimes, boardIndex
     * and alightIndex on every bind, so whoever changes those fields must call
     * notifyDataSetChanged to redraw the strip, as selectStation does.
     */
    public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> {
        private View itemView;

        /**
         * The position is read when the tap happens, not when the row was bound. NO_POSITION means
         * the row has no current adapter position, so the tap is ignored.
         */
        private void onItemClicked(StationViewHolder holder, View view) {
            AppLog.info("====点击 " + holder.getAdapterPosition());
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectStation(holder.getAdapterPosition());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull StationViewHolder holder, int position) {
            String name = stationList.get(position).getName();
            // Brackets are shown in their vertical forms
            if (name.contains(")")) {
                name = name.replace(")", "︶");
            }
            if (name.contains("）")) {
                name = name.replace("）", "︶");
            }
            if (name.contains("(")) {
                name = name.replace("(", "︵");
            }
            if (name.contains("（")) {
                name = name.replace("（", "︵");
            }
            holder.nameView.setText(name);
            // When tag is 0 the time is always shown. For any other tag it is shown only when
            // showTimes is set from preferences in onCreate. substring(0, 5) keeps "HH:mm", so
            // "07:42:00" becomes "07:42", and every station time must be at least five characters
            // long.
            if (tag == 0) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(stationList.get(position).getTime().substring(0, 5));
            } else if (showTimes) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(stationList.get(position).getTime().substring(0, 5));
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
            // The boarding check comes first, so if boardIndex and alightIndex are equal that row
            // is drawn as the boarding stop.
            if (holder.getAdapterPosition() == boardIndex) {
                holder.dotView.setImageResource(R.drawable.ic_boarding);
                holder.nameView.setTextColor(ContextCompat.getColor(RouteMapActivity.this, R.color.c_fe8700));
                holder.timeView.setTextColor(ContextCompat.getColor(RouteMapActivity.this, R.color.c_fe8700));
            } else {
                if (holder.getAdapterPosition() == alightIndex) {
                    holder.dotView.setImageResource(R.drawable.ic_getoff);
                    holder.nameView.setTextColor(ContextCompat.getColor(RouteMapActivity.this, R.color.c_00b7f8));
                    holder.timeView.setTextColor(ContextCompat.getColor(RouteMapActivity.this, R.color.c_00b7f8));
                } else {
                    holder.dotView.setImageResource(R.drawable.ic_station_default);
                    holder.nameView.setTextColor(ContextCompat.getColor(RouteMapActivity.this, R.color.default_text_color));
                    holder.timeView.setTextColor(ContextCompat.getColor(RouteMapActivity.this, R.color.default_text_color));
                }
            }
            // The first row hides its left connector and the last row hides its right one, so the
            // line joins only neighbouring stops. A one-item list hides both.
            if (holder.getAdapterPosition() == 0) {
                holder.leftLine.setVisibility(View.INVISIBLE);
            } else {
                holder.leftLine.setVisibility(View.VISIBLE);
            }
            if (holder.getAdapterPosition() == stationList.size() - 1) {
                holder.rightLine.setVisibility(View.INVISIBLE);
            } else {
                holder.rightLine.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every bind because holders are recycled. onItemClicked
            // resolves the position at click time.
            holder.itemView.setOnClickListener(view -> StationAdapter.this.onItemClicked(holder, view));
        }

        @Override
        @NonNull
        public StationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            itemView = LayoutInflater.from(RouteMapActivity.this).inflate(R.layout.item_station, parent, false);
            return new StationViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return stationList.size();
        }

        /**
         * Caches the five child views of item_station so binding does not look them up again for
         * each row.
         */
        class StationViewHolder extends RecyclerView.ViewHolder {
            ImageView dotView;
            View leftLine;
            TextView nameView;
            View rightLine;
            TextView timeView;

            public StationViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_station_name);
                timeView = itemView.findViewById(R.id.tv_station_time);
                dotView = itemView.findViewById(R.id.iv_station_dot);
                leftLine = itemView.findViewById(R.id.v_station_left);
                rightLine = itemView.findViewById(R.id.v_station_right);
            }
        }
    }

    /**
     * Feeds images to the XPopup image viewer through Glide. openPanorama uses it for station
     * photos given as URLs.
     */
    private static class CacheImageLoader implements XPopupImageLoader {
        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            // submit().get() blocks the calling thread until Glide has the file on disk, so the
            // viewer must not call this on the main thread.
            try {
                return Glide.with(context)
                        .asFile()
                        .load(uri)
                        .submit()
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // Reached only after an interruption or a failed load; the viewer then gets null and
            // has no file.
            return null;
        }

        @Override
        public void loadImage(int i, @NonNull Object uri, @NonNull ImageView imageView) {
            Glide.with(imageView)
                    .load(uri)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_loading)
                            .override(Integer.MIN_VALUE))
                    .into(imageView);
        }
    }

    @BindView(R.id.iv_line_map_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_route_map_real_img)
    ImageView ivRealImg;

    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.tv_route_map_bus_number)
    TextView tvBusNumber;
    @BindView(R.id.tv_route_map_first_station_name)
    TextView tvFirstStationName;
    @BindView(R.id.tv_route_map_first_station_time)
    TextView tvFirstStationTime;
    @BindView(R.id.tv_route_map_last_station_name)
    TextView tvLastStationName;
    @BindView(R.id.tv_route_map_last_station_time)
    TextView tvLastStationTime;
    private StationAdapter stationAdapter;
    private RecyclerView recyclerView;
    private LinearLayout bottomSheetLayout;
    private BottomSheetBehavior bottomSheet;
    /**
     * Runs in parallel with stationMarkers: planStationRoute adds one label and one station marker
     * per stop together, so the same index in both lists is the same station. onMarkerClick
     * depends on this.
     */
    private ArrayList<Marker> stationLabelMarkers = new ArrayList<>();
    /**
     * True after zooming below 14 has removed the labels from the map. The camera listener uses it
     * so that it removes or re-adds labels only once per crossing.
     */
    private boolean labelsHidden = false;
    /**
     * The station marker now shown with its enlarged icon and info window. Before another marker
     * is chosen, its icon is restored from its snippet.
     */
    private Marker selectedMarker;
    private AMap aMap;
    private MapView mapView;
    private String driverPhone;
    private String driverName;
    /**
     * Stations shown in the strip: the first and last stops plus middle stops of type 0 or 1. Its
     * indexes are what boardIndex, alightIndex and selectStation use.
     */
    private ArrayList<RouteDetailsBean.Station> stationList = new ArrayList<>();
    private final Gson gson = new Gson();
    /**
     * Read from the "tag" extra and used by the adapter: 0 means station times are always shown.
     */
    private int tag = -1;
    /**
     * Set when the my-location button is pressed. The next location fix uses it up and, after the
     * first fix, moves the camera to the user.
     */
    private boolean locateOnce = true;
    MyLocationStyle   locationStyle;
    private String          busNumber;
    private int             rate           = 3;
    private SLMQTTClient    mqttClient;
    private String          topic;
    /**
     * Makes sure the second part of a long route is requested only once, even though the first
     * part's callback could run more than once.
     */
    private boolean         extraStationsLoaded = false;
    /**
     * Station markers in the order their route results arrive. With a two-part route the shared
     * station has a marker in each part, so this list can hold one more entry than the matching
     * stops in stationList.
     */
    private ArrayList<Marker> stationMarkers = new ArrayList<>();
    /**
     * Index into stationList of the chosen boarding stop. It defaults to the first station, and
     * alightIndex is set to the last in bindRouteDetails.
     */
    private int boardIndex = 0;
    private int alightIndex = 0;
    /**
     * Makes the first location fix after start leave the camera alone, so it stays framed on the
     * route.
     */
    private boolean firstLocate = true;
    private boolean showTimes = false;
    /**
     * Stations for the second route request when a route has more than 18 stops. Empty when the
     * whole route fits in one request.
     */
    private List<RouteDetailsBean.Station> extraStations = new ArrayList<>();
    /**
     * Created on the first snapped bus position and reused after that, so only one bus marker ever
     * moves on the map.
     */
    private MovingPointOverlay busOverlay;
    /**
     * Makes the camera jump to the bus only on the first MQTT position. Later positions only move
     * the marker.
     */
    private boolean cameraMoved;
    /**
     * Holds the two points of one animation step, from the previous snapped position to the new
     * one. It is cleared after each move.
     */
    private ArrayList<LatLng> pathPoints = new ArrayList<>();
    /**
     * The last snapped bus position, used as the start of the next animation. While it is null the
     * first animation starts and ends at the same point.
     */
    private LatLonPoint lastPoint;

    /**
     * Opens the external map app with a route from the user's position to the marker's station.
     * The marker's coordinates and title go into the URI. If the app's package is not installed, a
     * dialog offers its store page instead.
     */
    private void navigateToAmap(Marker marker, View v) {
        if (isPackageInstalled("com.autonavi.minimap")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(
                    "amapuri://route/plan/?sourceApplication=softname&sname=我的位置&dlat="
                            + marker.getPosition().latitude
                            + "&dlon="
                            + marker.getPosition().longitude
                            + "&dname=" + marker.getTitle() + "&dev=0&t=2"
            ));
            startActivity(intent);
            return;
        }
        // Reached only when the package check fails. The positive button opens the store page and
        // the negative button does nothing.
        new AlertDialog.Builder(this)
                .setMessage("您没有安装高德地图，是否下载？")
                .setPositiveButton("确定", (dialog, which) -> RouteMapActivity.this.openMarketPage(dialog, which))
                .setNegativeButton("取消", (dialog, which) -> RouteMapActivity.onCancelClicked(dialog, which))
                .show();
    }

    /**
     * Removes the listener before unsubscribing and disconnecting, so no message handled during
     * shutdown reaches this screen. When no client exists it does nothing. It uses the current
     * topic, so it must run before topic is replaced.
     */
    private void disconnectMqtt() {
        if (mqttClient != null) {
            mqttClient.removeListener(mqttListener);
            mqttClient.unsubscribe(topic);
            mqttClient.disconnect();
        }
    }

    /**
     * Runs once per loaded route. It starts the map route request first and then fills the header
     * and the strip. stationList is only appended to, so a second call would add the stations
     * again.
     */
    private void bindRouteDetails(@NonNull RouteDetailsBean routeDetails) {
        if (routeDetails.getStations() != null && routeDetails.getStations().size() > 0) {
            List<RouteDetailsBean.Station> plan;
            // Long routes are planned in two parts that share one station
            if (routeDetails.getStations().size() > 18) {
                // With 25 stations, indexes 0–16 (17 stops) are planned first and indexes 16–24 (9
                // stops) later, so station 16 ends one part and starts the next.
                plan = routeDetails.getStations().subList(0, 17);
                extraStations = routeDetails.getStations().subList(16, routeDetails.getStations().size());
            } else {
                plan = routeDetails.getStations().subList(0, routeDetails.getStations().size());
                // A short route has no second part, so a stale extra list must not start another
                // request or shift selectStation's marker index.
                extraStations.clear();
            }
            planStationRoute(plan);
        }
        if (routeDetails.getRoute() != null) {
            RouteDetailsBean.Route route = routeDetails.getRoute();
            busNumber = route.getBusNumber();
            tvBusNumber.setText(busNumber);
            driverPhone = route.getDriverMobile();
            driverName = route.getDriverName();
            tvFirstStationName.setText(route.getFirstStationName());
            // The header shows only "HH:mm", so the first and last times from the server must be
            // at least five characters long.
            tvFirstStationTime.setText(route.getFirstStationTime().substring(0, 5));
            tvLastStationName.setText(route.getLastStationName());
            tvLastStationTime.setText(route.getLastStationTime().substring(0, 5));
            // Parsing uses only the leading "HH:mm" part of the first station time. If it fails,
            // both values stay null and the middle stations keep the times they already had.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
            Date firstStationDate = null;
            Calendar currentCalendar = null;
            try {
                firstStationDate = sdf.parse(route.getFirstStationTime());
                currentCalendar = Calendar.getInstance();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // At least two stations are needed to tell first from last. The ends always get the
            // route's first and last times, whatever their type.
            if (routeDetails.getStations() != null && routeDetails.getStations().size() >= 2) {
                routeDetails.getStations().get(0).setTime(route.getFirstStationTime().substring(0, 5));
                routeDetails.getStations().get(routeDetails.getStations().size() - 1).setTime(route.getLastStationTime().substring(0, 5));
                stationList.add(routeDetails.getStations().get(0));
                // Middle stations of any type other than 0 or 1 are left out of the strip,
                // although the route search still passes through them.
                for (int i = 1; i < routeDetails.getStations().size() - 1; i++) {
                    RouteDetailsBean.Station s = routeDetails.getStations().get(i);
                    if (s.getType() == 1 || s.getType() == 0) {
                        // Each middle time is the first time plus the station's trip minutes, e.g.
                        // first 07:30 and trip time 12 give "07:42". The calendar is reset from
                        // the first time for every station, so offsets do not add up.
                        if (currentCalendar != null && firstStationDate != null) {
                            currentCalendar.setTime(firstStationDate);
                            currentCalendar.add(Calendar.MINUTE, s.getTripTime());
                            s.setTime(sdf.format(currentCalendar.getTime()));
                        }
                        stationList.add(s);
                    }
                }
                stationList.add(routeDetails.getStations().get(routeDetails.getStations().size() - 1));
            }
            // The adapter is created only once stationList is complete, so the strip's first
            // layout already shows every stop.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            stationAdapter = new StationAdapter();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(stationAdapter);
            recyclerView.setHasFixedSize(true);
            // The last strip entry is the default alighting stop; boardIndex keeps its default of
            // 0.
            alightIndex = stationList.size() - 1;
            // Starts live tracking by asking for the bus's MQTT connection details, keyed by the
            // bus number.
            loadBusLocation(route.getBusNumber());
        }
    }

    /**
     * Called once per station marker added. Each call installs a new adapter for the whole map,
     * and each adapter builds the info window from marker_infowindow.
     */
    private void setupInfoWindowAdapter() {
        AMap.InfoWindowAdapter iwAdapter = new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View infoWindow = RouteMapActivity.this.getLayoutInflater().inflate(R.layout.marker_infowindow, null);
                fillInfoWindow(marker, infoWindow);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        };
        aMap.setInfoWindowAdapter(iwAdapter);
    }

    /**
     * Turns off the map's built-in buttons, tilt and rotation, then applies a custom style from
     * two asset files. If an asset cannot be read, the default style stays.
     */
    private void setupMapStyle() {
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        InputStream inputStream = null;
        InputStream isExtra = null;
        try {
            inputStream = getAssets().open("style.data");
            // available() is used as the size of the whole asset, and one read() call fills the
            // buffer.
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            isExtra = getAssets().open("style_extra.data");
            byte[] bExtra = new byte[isExtra.available()];
            isExtra.read(bExtra);
            CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
            customMapStyleOptions.setStyleData(b);
            customMapStyleOptions.setStyleExtraData(bExtra);
            aMap.setCustomMapStyle(customMapStyleOptions);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (isExtra != null) {
                try {
                    isExtra.close();
                } catch (IOException e22) {
                    e22.printStackTrace();
                }
            }
        }
    }

    /**
     * Wires map taps, marker taps, camera changes and bottom-sheet sliding. initMapComponents
     * calls it only after the map has loaded, so bottomSheet must already be set in onCreate.
     */
    private void setupListeners() {
        aMap.setOnMapClickListener(latLng -> RouteMapActivity.this.onMapClick(latLng));
        aMap.setOnMarkerClickListener(marker -> RouteMapActivity.this.onMarkerClick(marker));
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                AppLog.debug("缩放级别:" + cameraPosition.zoom + "   " + labelsHidden);
                if (stationLabelMarkers != null && stationLabelMarkers.size() > 0) {
                    // Below zoom 14 the labels are removed from the map. Above 14 they come back.
                    // At exactly 14 neither branch runs, so the labels keep their current state.
                    if (cameraPosition.zoom < 14 && !labelsHidden) {
                        for (Marker m : stationLabelMarkers) {
                            m.remove();
                        }
                        labelsHidden = true;
                    }
                    if (cameraPosition.zoom > 14 && labelsHidden) {
                        ArrayList<Marker> newLabels = new ArrayList<>();
                        for (Marker old : stationLabelMarkers) {
                            // A removed marker cannot be shown again, so each label is rebuilt
                            // from its stored options with visibility forced on. The new markers
                            // replace the old ones in the same order, which keeps the index match
                            // with stationMarkers.
                            newLabels.add(aMap.addMarker(old.getOptions().visible(true)));
                        }
                        labelsHidden = false;
                        stationLabelMarkers.clear();
                        stationLabelMarkers.addAll(newLabels);
                    }
                }
            }
        });
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Once the sheet has moved more than 5% of its range, the arrow points down to
                // show it can be collapsed. Otherwise it points up.
                if (slideOffset > 0.05d) {
                    ivArrow.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    ivArrow.setImageResource(R.drawable.ic_arrow_up);
                }
            }
        });
    }

    /**
     * Starts this screen. onCreate requires the serviceNumberId extra, and a missing tag is read
     * as 0.
     */
    public static void start(Context context, String serviceNumberId, int tag) {
        Intent intent = new Intent(context, RouteMapActivity.class);
        intent.putExtra("serviceNumberId", serviceNumberId);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    /**
     * Builds the bold text view that BitmapDescriptorFactory.fromView turns into a station's name
     * label icon.
     */
    private TextView createStationLabel(String name) {
        TextView textView = new TextView(this);
        textView.setText(name);
        textView.setTextColor(ContextCompat.getColor(this, R.color.default_text_color));
        textView.setTextSize(14.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        return textView;
    }

    /**
     * Snaps a reported bus position to the road by planning a route from the first station to the
     * last with the bus position as the only waypoint. It then animates the bus marker there. It
     * needs stationList to have at least two stops, and a null position is ignored.
     */
    private void searchDriveRoute(LatLonPoint nowPoint) {
        if (nowPoint == null) {
            return;
        }
        RouteSearch routeSearch = new RouteSearch(this);
        if (stationList.size() >= 2) {
            LatLonPoint startPoint = new LatLonPoint(stationList.get(0).getLat(), stationList.get(0).getLng());
            LatLonPoint endPoint = new LatLonPoint(stationList.get(stationList.size() - 1).getLat(), stationList.get(stationList.size() - 1).getLng());
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
            ArrayList<LatLonPoint> passedByPoints = new ArrayList<>();
            passedByPoints.add(nowPoint);
            // The query is sent before the listener is set. This relies on the result arriving
            // asynchronously, after setRouteSearchListener has run.
            routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 0, passedByPoints, null, ""));
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                    // Only error code 1000 with at least one path counts as a usable result.
                    // Anything else leaves the bus marker where it is.
                    if (errorCode == 1000 && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                        DrivePath drivePath = result.getPaths().get(0);
                        if (drivePath == null) {
                            return;
                        }
                        List<LatLonPoint> betweens = new ArrayList<>();
                        // The first point of the first step is the route start, so the list always
                        // has at least one entry.
                        betweens.add(drivePath.getSteps().get(0).getPolyline().get(0));
                        for (DriveStep d : drivePath.getSteps()) {
                            List<LatLonPoint> latLonPoints = d.getPolyline();
                            // The step whose assistant action reads "arrive at waypoint" ends at
                            // the road point nearest the bus. Its last polyline point becomes the
                            // snapped position.
                            if ("到达途经地".equals(d.getAssistantAction())) {
                                betweens.add(latLonPoints.get(latLonPoints.size() - 1));
                            }
                        }
                        LatLonPoint targetPoint = null;
                        // With the waypoint found, the list holds start and waypoint, and the
                        // waypoint is used. Without it, the bus is placed at the route's start.
                        if (betweens.size() > 1) {
                            targetPoint = betweens.get(betweens.size() - 1);
                        }
                        if (betweens.size() == 1) {
                            targetPoint = betweens.get(0);
                        }
                        if (targetPoint != null) {
                            // Each move runs from the previous snapped point to the new one. On
                            // the first update both points are the same, so the marker appears in
                            // place without moving.
                            if (lastPoint != null) {
                                pathPoints.add(new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude()));
                            } else {
                                pathPoints.add(new LatLng(targetPoint.getLatitude(), targetPoint.getLongitude()));
                            }
                            pathPoints.add(new LatLng(targetPoint.getLatitude(), targetPoint.getLongitude()));
                            if (pathPoints != null && pathPoints.size() > 0) {
                                if (busOverlay == null) {
                                    Marker marker = aMap.addMarker(new MarkerOptions()
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_location))
                                            .anchor(0.5f, 0.5f));
                                    busOverlay = new MovingPointOverlay(aMap, marker);
                                }
                                busOverlay.setPoints(pathPoints);
                                // Each step animates over a duration of 3 in MovingPointOverlay's
                                // units, whatever the distance between the two points.
                                busOverlay.setTotalDuration(3);
                                busOverlay.startSmoothMove();
                                // The target is kept as the start of the next step, and the
                                // two-point list is emptied for the next message.
                                lastPoint = targetPoint;
                                pathPoints.clear();
                            }
                        }
                    }
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
                }
            });
        }
    }

    /**
     * Frames the route by its first and last stations only, with uneven padding (150, 150, 350,
     * 450) that leaves room for the header and the bottom sheet. Stops far off the straight line
     * between them may fall outside the view.
     */
    private void zoomToBounds(LatLng startPosition, LatLng endPosition) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPosition);
        builder.include(endPosition);
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 150, 150, 350, 450));
    }

    /**
     * Moves the camera only on the first call. After that the user's own panning is kept while the
     * bus moves.
     */
    private void moveCameraOnce(LatLng latLng, float zoomLevel) {
        if (!cameraMoved) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            cameraMoved = true;
        }
    }

    /**
     * Requests a driving route from the first to the last given station, with every middle station
     * as a waypoint. When the result arrives it draws the path and adds the station and label
     * markers. Fewer than two stations gives a failure toast and no request.
     */
    private void planStationRoute(@NonNull List<RouteDetailsBean.Station> midStation) {
        RouteSearch routeSearch = new RouteSearch(this);
        if (midStation.size() >= 2) {
            LatLonPoint startPoint = new LatLonPoint(midStation.get(0).getLat(), midStation.get(0).getLng());
            LatLonPoint endPoint = new LatLonPoint(midStation.get(midStation.size() - 1).getLat(), midStation.get(midStation.size() - 1).getLng());
            List<LatLonPoint> passedByPoints = new ArrayList<>();
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
            // With exactly two stations there are no waypoints and the route runs directly from
            // start to end.
            if (midStation.size() > 2) {
                for (int i = 1; i < midStation.size() - 1; i++) {
                    passedByPoints.add(new LatLonPoint(midStation.get(i).getLat(), midStation.get(i).getLng()));
                }
            }
            routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 0, passedByPoints, null, ""));
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                    // The second part of a long route is requested from the first part's
                    // successful callback, so the two requests never run at the same time. Its
                    // markers are added by its own callback.
                    if (errorCode == 1000 && result != null && result.getPaths() != null) {
                        if (extraStations.size() > 0 && !extraStationsLoaded) {
                            planStationRoute(extraStations);
                            extraStationsLoaded = true;
                        }
                        if (result.getPaths().size() > 0) {
                            DrivePath drivePath = result.getPaths().get(0);
                            if (drivePath == null) {
                                return;
                            }
                            DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(RouteMapActivity.this, RouteMapActivity.this.aMap, drivePath, result.getStartPos(), result.getTargetPos(), null);
                            drivingRouteOverlay.setNodeIconVisibility(true);
                            List<LatLonPoint> betweens = new ArrayList<>();
                            // The list starts with the route start and then gets the end point of
                            // each step that arrives at a waypoint or at the destination. A fully
                            // matched route yields one point per station, e.g. 17 points for 17
                            // stations.
                            betweens.add(drivePath.getSteps().get(0).getPolyline().get(0));
                            for (DriveStep d : drivePath.getSteps()) {
                                List<LatLonPoint> latLonPoints = d.getPolyline();
                                // Road-snapped points are used instead of the stations' raw
                                // coordinates, so markers sit on the drawn path.
                                if ("到达途经地".equals(d.getAssistantAction()) || "到达目的地".equals(d.getAssistantAction())) {
                                    betweens.add(latLonPoints.get(latLonPoints.size() - 1));
                                }
                            }
                            drivingRouteOverlay.addToMap();
                            // Markers are placed only when every station matched a snapped point.
                            // Otherwise the path is drawn with no station markers and no zoom.
                            if (midStation.size() > 0 && midStation.size() == betweens.size()) {
                                int j = 0;
                                while (j < betweens.size()) {
                                    RouteDetailsBean.Station station = midStation.get(j);
                                    int type = station.getType();
                                    // Only stations of type 0 or 1 get markers. Other types are
                                    // waypoints only, so an index j over the snapped points can
                                    // differ from a marker's index in stationMarkers.
                                    if (type == 0 || type == 1) {
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.position(new LatLng(betweens.get(j).getLatitude(), betweens.get(j).getLongitude()));
                                        if (type == 0) {
                                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_station_dot));
                                        }
                                        if (type == 1) {
                                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_station_dot_getoff));
                                        }
                                        markerOptions.anchor(0.5f, 0.5f);
                                        markerOptions.title(station.getName());
                                        // The type is stored as the snippet, "0" or "1".
                                        // selectStation and onMarkerClick read it back to choose
                                        // the normal or highlighted icon.
                                        markerOptions.snippet(String.valueOf(type));
                                        markerOptions.setFlat(true);
                                        markerOptions.setInfoWindowOffset(0, -20);
                                        Marker marker = aMap.addMarker(markerOptions);
                                        // The station's real-image value rides on the marker
                                        // object. openPanorama reads it later as a URL or as
                                        // panorama JSON.
                                        marker.setObject(station.getRealImgUrl());
                                        stationMarkers.add(marker);
                                        MarkerOptions labelOptions = new MarkerOptions();
                                        labelOptions.position(new LatLng(betweens.get(j).getLatitude(), betweens.get(j).getLongitude()));
                                        // The label shares the station's position, and its anchor
                                        // places the text just below the dot.
                                        labelOptions.anchor(0.5f, -0.5f);
                                        labelOptions.icon(BitmapDescriptorFactory.fromView(createStationLabel(station.getName())));
                                        // Labels start hidden. They become visible only when the
                                        // camera listener rebuilds them after a zoom crossing.
                                        labelOptions.visible(false);
                                        Marker labelMarker = aMap.addMarker(labelOptions);
                                        labelMarker.setObject(station.getRealImgUrl());
                                        stationLabelMarkers.add(labelMarker);
                                        setupInfoWindowAdapter();
                                    }
                                    j++;
                                }
                                // Each part zooms to its own ends, so with a two-part route the
                                // view that stays is framed by whichever part's result arrives
                                // last.
                                zoomToBounds(
                                        new LatLng(midStation.get(0).getLat(), midStation.get(0).getLng()),
                                        new LatLng(midStation.get(midStation.size() - 1).getLat(), midStation.get(midStation.size() - 1).getLng())
                                );
                            }
                        } else if (result.getPaths() == null) {
                            // Reached only when the result has no path list at all. An empty path
                            // list shows no message.
                            ToastUtils.showShort("对不起，没有搜索到相关数据！");
                        }
                    }
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
                }
            });
        } else {
            // Fewer than two stations cannot form a start and end pair.
            ToastUtils.showShort("路线规划失败");
        }
    }

    /**
     * Handles the header and map buttons. Each case returns at once, so only one action runs per
     * click.
     */
    @OnClick({R.id.tv_route_map_driver_call, R.id.btn_route_map_bus_location, R.id.btn_route_map_me_location, R.id.enterprise_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_route_map_bus_location:
                // Jumps to the bus's last animated position if a bus marker exists. It then
                // reloads the MQTT details, which rebuilds the connection either way.
                if (busOverlay != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(busOverlay.getPosition(), 17.0f));
                }
                loadBusLocation(busNumber);
                return;
            case R.id.btn_route_map_me_location:
                // Re-arms the one-shot camera move and resets the location style, so the next
                // location fix centers the camera on the user.
                locateOnce = true;
                aMap.setMyLocationStyle(locationStyle.myLocationType(5));
                return;
            case R.id.enterprise_back:
                finish();
                return;
            case R.id.tv_route_map_driver_call:
                showCallDialog();
                return;
            default:
                return;
        }
    }

    /**
     * Fetches route details bound to this screen's lifecycle, so a result arriving after the
     * screen is gone is not delivered. Errors are left to BaseObserver and logged.
     */
    private void loadRouteDetails(@NonNull String serviceNumberId) {
        ApiClient.getInstance()
                .getRouteDetails(serviceNumberId)
                .compose(LifecycleTransformers.bindToLifecycle(this))
                .subscribe(new BaseObserver<RouteDetailsBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(RouteDetailsBean result) {
                        AppLog.debug(result);
                        // A null body gives a toast and draws nothing.
                        if (result != null) {
                            bindRouteDetails(result);
                        } else {
                            ToastUtils.showShort("线路详情获取失败");
                        }
                    }
                });
    }

    private static void onCancelClicked(DialogInterface d, int i) {
    }

    /**
     * Asks for confirmation with the driver's name and phone number, and dials only when the
     * confirm button is pressed.
     */
    private void showCallDialog() {
        new XPopup.Builder(this)
                .asConfirm("呼叫司机", driverName + "\n" + driverPhone,
                        "取消", "确定", () -> {
                            RouteMapActivity.this.dialDriver();
                        }, null, false)
                .show();
    }

    /**
     * BusLocationLoader looks up the connection details for this device id. onMqttInfoLoaded then
     * replaces any existing client with a new one.
     */
    private void loadBusLocation(String deviceId) {
        BusLocationLoader loader = new BusLocationLoader();
        loader.setOnLoadedListener(mqttInfo -> onMqttInfoLoaded(mqttInfo));
        loader.load(deviceId);
    }

    /**
     * Shows the user's position with a custom icon. The accuracy circle's stroke and fill are
     * fully transparent, so only the icon is visible.
     */
    private void initMyLocation() {
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(5);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location));
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(location -> onMyLocationChanged(location));
    }

    private void connectMqtt(MQTTInfoBean mqttInfo) {
        String serverUri = (mqttInfo.isSsl() ? "ssl://" : "tcp://") + mqttInfo.getUrl() + ":" + mqttInfo.getPort();
        if (!TextUtils.isEmpty(mqttInfo.getUsername())) {
            mqttClient = new SLMQTTClient(getApplicationContext(), serverUri, mqttInfo.getUsername(), mqttInfo.getPassword(), mqttInfo.getClientId());
            mqttClient.subscribeDefault(topic);
            mqttClient.addListener(mqttListener);
            return;
        }
        ToastUtils.showShort("");
    }

    /**
     * Scans every installed package for an exact package-name match. A null package list counts as
     * not installed.
     */
    private boolean isPackageInstalled(String packagename) {
        List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals(packagename)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the dialer with the driver's number filled in. Nothing is dialled until the user
     * confirms in the dialer.
     */
    private void dialDriver() {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + driverPhone));
        intent.setFlags(268435456);
        startActivity(intent);
    }

    /**
     * Handles bus position messages. The subscribed topic must have exactly four "/"-separated
     * segments, and a message is used only if its topic contains the third one, e.g. for "a/b/c/d"
     * it must contain "c".
     */
    private final MqttMessageListener mqttListener = new MqttMessageListener() {
        @Override
        public void onMessageArrived(@NonNull String topicStr, @NonNull String message) {
            String[] f = topic.split("/");
            if (f.length != 4) {
                return;
            }
            if (topicStr.contains(f[2])) {
                // The JSON payload becomes a BusLocationBean. Its coordinates pass through
                // CoordinateConverter, whose result is used as latitude then longitude.
                BusLocationBean busLocationBean = gson.fromJson(message, BusLocationBean.class);
                double[] latlng = CoordinateConverter.convert(busLocationBean.getLat(), busLocationBean.getLng());
                AppLog.debug("收到消息");
                // Only the first message moves the camera, at zoom 17. Every message starts a
                // snap-and-animate route search.
                moveCameraOnce(new LatLng(latlng[0], latlng[1]), 17f);
                searchDriveRoute(new LatLonPoint(latlng[0], latlng[1]));
            }
        }

        @Override
        public void onConnectionLost(@NonNull String cause) {
        }
    };

    /**
     * Disconnecting comes before topic is overwritten, because disconnectMqtt unsubscribes the old
     * topic. The new details then replace rate and topic before connectMqtt subscribes.
     */
    private void onMqttInfoLoaded(MQTTInfoBean info) {
        disconnectMqtt();
        mqttClient = null;
        rate = info.getRate();
        topic = info.getTopic();
        connectMqtt(info);
    }

    /**
     * Acts only while locateOnce is set. The very first fix uses up the flag without moving the
     * camera, and later fixes move it only after the my-location button re-arms the flag.
     */
    private void onMyLocationChanged(Location location) {
        if (location != null && locateOnce) {
            double latitude = location.getLatitude();
            double lontitude = location.getLongitude();
            if (!firstLocate) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, lontitude), 17f));
            }
            firstLocate = false;
            locateOnce = false;
        }
    }

    /**
     * Runs from the map-loaded callback, so the location layer and listeners are set up only once
     * the map can take them.
     */
    private void initMapComponents() {
        initMyLocation();
        setupListeners();
    }

    /**
     * Opens the store listing for the external map app in a new task.
     */
    private void openMarketPage(DialogInterface d, int i) {
        Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Marks a strip position as the boarding stop when its type is 0, and as the alighting stop
     * for any other type. It then updates the header and the strip and highlights the matching map
     * marker. Positions must be valid indexes into stationList.
     */
    public void selectStation(int position) {
        RouteDetailsBean.Station s = stationList.get(position);
        if (s.getType() == 0) {
            tvFirstStationName.setText(s.getName());
            tvFirstStationTime.setText(s.getTime());
            boardIndex = position;
        } else {
            tvLastStationName.setText(s.getName());
            tvLastStationTime.setText(s.getTime());
            alightIndex = position;
        }
        // Redraws the whole strip because both the old and the new highlighted rows change.
        stationAdapter.notifyDataSetChanged();
        // The index grows by one in the shifted case; a position without a matching marker is
        // skipped.
        if (stationMarkers.size() > position) {
            int idx = position;
            // The second route part repeats the shared station's marker
            if (extraStations.size() > 0 && position >= stationMarkers.size() - extraStations.size()) {
                idx++;
            }
            if (idx >= stationMarkers.size()) {
                return;
            }
            // The previous marker goes back to its plain dot, chosen by its type snippet, before
            // another marker takes the highlight.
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
            selectedMarker = stationMarkers.get(idx);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(selectedMarker.getPosition()));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
            // After centering at zoom 16, the camera scrolls by 90 dp vertically so the marker and
            // its info window are placed off the screen's center.
            aMap.moveCamera(CameraUpdateFactory.scrollBy(0.0f, ScreenUtils.dip2px(90, this)));
            if ("0".equals(selectedMarker.getSnippet())) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_boarding_marker));
            }
            if ("1".equals(selectedMarker.getSnippet())) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_getoff_marker));
            }
            selectedMarker.showInfoWindow();
        }
    }

    /**
     * Fills the info window's name and wires its two actions to this marker: one starts external
     * navigation and the other opens the station's real image.
     */
    public void fillInfoWindow(Marker marker, View infoWindow) {
        String title = marker.getTitle();
        ((TextView) infoWindow.findViewById(R.id.station_name)).setText(title);
        View tvShortest = infoWindow.findViewById(R.id.info_daozheli);
        tvShortest.setOnClickListener(v -> navigateToAmap(marker, v));
        View tvPanorama = infoWindow.findViewById(R.id.info_shijingtu);
        tvPanorama.setOnClickListener(v -> {
            openPanorama(marker, v);
        });
    }

    /**
     * The marker object decides what opens. Empty shows a no-image toast. A value starting with
     * "http" opens the image viewer. Anything else is parsed as panorama JSON for
     * PanoramaActivity, and JSON that does not parse shows the same toast.
     */
    private void openPanorama(Marker marker, View v) {
        String panoStr = (String) marker.getObject();
        if (TextUtils.isEmpty(panoStr)) {
            ToastUtils.showShort("该站点暂无实景图");
        } else if (panoStr.startsWith("http") || panoStr.startsWith("https")) {
            new XPopup.Builder(this)
                    .asImageViewer(ivRealImg, panoStr, false, -1, -1, 0, false, new CacheImageLoader())
                    .show();
        } else {
            try {
                String title = marker.getTitle();
                Panorama panorama = GsonUtil.fromJson(panoStr, Panorama.class);
                PanoramaActivity.start(this, panorama, title);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                ToastUtils.showShort("该站点暂无实景图");
            }
        }
    }

    /**
     * A map tap first closes an open info window. Only when none is open does it toggle the bottom
     * sheet between expanded and collapsed. A sheet in any other state is left alone.
     */
    private void onMapClick(LatLng latLng) {
        if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
            selectedMarker.hideInfoWindow();
        } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * A tapped label selects the station marker at the same index, so labels and dots behave
     * alike. Any other marker, including the bus, is selected directly. Returning true stops the
     * map's default marker handling.
     */
    private boolean onMarkerClick(Marker marker) {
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
        // A label's index in stationLabelMarkers matches its station's index in stationMarkers,
        // because planStationRoute adds both together and the zoom rebuild keeps their order.
        if (stationLabelMarkers.contains(marker)) {
            int idx = stationLabelMarkers.indexOf(marker);
            selectedMarker = stationMarkers.get(idx);
        } else {
            selectedMarker = marker;
            stationMarkers.indexOf(marker);
        }
        selectedMarker.showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(selectedMarker.getPosition()));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
        if ("0".equals(selectedMarker.getSnippet())) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_boarding_marker));
        }
        if ("1".equals(selectedMarker.getSnippet())) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_getoff_marker));
        }
        selectedMarker.setAnchor(0.5f, 0.5f);
        return true;
    }

    /**
     * Sets up views and the map, then requests route details. Map listeners are added only once
     * the map reports it has loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarView(statusBar)
                .statusBarDarkFont(true)
                .init();
        mapView = findViewById(R.id.map_route);
        // The saved state is passed to the map view so it can restore its own state.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        bottomSheetLayout = findViewById(R.id.ll_bottom_behavior);
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
        recyclerView = findViewById(R.id.rv_stations);
        if (getIntent() != null) {
            String serviceNumberId = getIntent().getStringExtra("serviceNumberId");
            // Fails fast when the id extra is missing, since the screen has nothing to load
            // without it.
            Objects.requireNonNull(serviceNumberId);
            loadRouteDetails(serviceNumberId);
            // A missing tag extra reads as 0, which makes the strip always show times.
            tag = getIntent().getIntExtra("tag", 0);
        }
        setupMapStyle();
        aMap.setOnMapLoadedListener(() -> RouteMapActivity.this.initMapComponents());
        // The stored enterprise id decides whether times are shown when tag is not 0. A missing
        // value reads as 1.
        if (getSharedPreferences("enterprise", 0).getInt("id", 1) == 16) {
            showTimes = true;
        } else {
            showTimes = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Closing the MQTT connection here stops bus updates from reaching a destroyed map.
        disconnectMqtt();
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
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
