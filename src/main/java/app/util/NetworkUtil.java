/*
 * Classifies the current connection through the application context.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on now (NETWORK_NO when offline).
 */
public class NetworkUtil {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_OTHER, NETWORK_NO
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = activeNetwork(AppUtils.getAppContext());
        // No active network, or one that is not yet connected, reports NETWORK_NO, so Wi-Fi that
        // is still connecting counts as offline.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_MOBILE;
        }
        // Any other connected type, such as Ethernet, Bluetooth or VPN, ends up here.
        return NetworkType.NETWORK_OTHER;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
