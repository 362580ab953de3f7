/*
 * Gets one location fix from the AMap client, finds its city with the platform Geocoder, and
 * publishes the result to MyApplication's static fields. The singleton builds one client on its
 * first startLocation and registers itself as the listener, so results arrive in
 * onLocationChanged. Each delivered fix ends in either onFail or onLocationApplied on the callback
 * set beforehand. destroy stops and releases the client and drops the callback, so a later
 * startLocation builds a new client and needs setCallback again.
 */
package app.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.fenvonix.bus.application.MyApplication;

import java.util.List;
import java.util.Locale;

/**
 * One-shot location for the home page. A fix whose city the platform geocoder names is stored as
 * the start position in MyApplication (address = the city, startAddress = the street address) and
 * reported with onLocationApplied; an error, or a fix without a city, is reported with onFail.
 */
public class LocationHelper implements AMapLocationListener {

    public interface LocationCallback {
        void onLocationApplied();

        void onFail();
    }

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static LocationHelper instance;

    private AMapLocationClient client;
    private LocationCallback callback;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * True when GPS or network location is on; otherwise, with showTip, a toast asks to turn it on.
     */
    public boolean checkGpsEnabled(Context context, boolean showTip) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on counts as enabled, and a missing LocationManager counts as off.
        boolean enabled = lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (!enabled && showTip) {
            ToastUtils.showShort("请打开手机定位服务");
        }
        return enabled;
    }

    public void startLocation() {
        try {
            if (client == null) {
                // Built from the application context so the long-lived singleton does not hold an
                // Activity.
                client = new AMapLocationClient(AppUtils.getAppContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                // Asks for one latest fix rather than continuous updates.
                option.setOnceLocationLatest(true);
                client.setLocationOption(option);
                client.setLocationListener(this);
            }
            client.startLocation();
        } catch (Exception e) {
            // Any failure while building or starting the client is reported through onFail instead
            // of being thrown.
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location or a non-zero error code is a failure, and only a non-null location has
        // its code and message logged.
        if (location == null || location.getErrorCode() != 0) {
            if (location != null) {
                AppLog.error("LocationHelper", location.getErrorCode() + " " + location.getErrorInfo());
            }
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        // getFromLocation is a blocking call made on the listener's thread.
        String city = cityOf(location.getLatitude(), location.getLongitude());
        // When no city can be found, the stored start position is left unchanged.
        if (city == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        // All five fields are written before the callback runs, so onLocationApplied sees a
        // consistent start position.
        MyApplication.startLatitude = location.getLatitude();
        MyApplication.startLongitude = location.getLongitude();
        MyApplication.startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        MyApplication.startAddress = location.getAddress();
        MyApplication.address = city;
        if (callback != null) {
            callback.onLocationApplied();
        }
    }

    private static String cityOf(double latitude, double longitude) {
        try {
            // Locale.CHINA asks for Chinese place names and only the first match's locality is
            // used; no match, a null locality or any exception gives null.
            List<Address> found = new Geocoder(AppUtils.getAppContext(), Locale.CHINA).getFromLocation(latitude, longitude, 1);
            return found == null || found.isEmpty() ? null : found.get(0).getLocality();
        } catch (Exception e) {
            return null;
        }
    }

    public void destroy() {
        if (client != null) {
            // The client is stopped before onDestroy, then the field is cleared so startLocation
            // can build a new client.
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
        callback = null;
    }
}
