package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppConstants {

    public static String updateUrl = "";
    public static String updateFlag = "";
    public static String updateContent = "";
    public static String latestVersion = "";


    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            // Looks up a fixed package name, not necessarily the caller's own; an empty string is
            // returned if it is not installed.
            versionName = context.getPackageManager().getPackageInfo("com.fenvonix.bus", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.log(">>>>>>>>>>>", e.getMessage());
            versionName = "";
        }
        return versionName;
    }

    /**
     * Compares two version names part by part as numbers, so "1.10" is newer than "1.9"; a part
     * that is not a number is compared as text.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }


    public static String FIRST_LOAD_KEY = "isFirstLoad";

    /**
     * HTTP base address saved by SetBaseUrlActivity (prefs "environment", "base_url"), or the
     * given address when none is saved. Callers read it once, at start.
     */
    public static String getBaseUrl(String fallback) {
        return readEnvironment("base_url", fallback);
    }

    /** socket.io address saved by SetBaseUrlActivity ("base_socket_url"), or the given one. */
    public static String getSocketUrl(String fallback) {
        return readEnvironment("base_socket_url", fallback);
    }

    private static String readEnvironment(String key, String fallback) {
        String url = AppUtils.getAppContext().getSharedPreferences("environment", Context.MODE_PRIVATE)
                .getString(key, "");
        return TextUtils.isEmpty(url) ? fallback : url;
    }

}
