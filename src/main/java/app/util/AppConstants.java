package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppConstants {

    public static String reserved1 = "";
    public static String reserved2 = "";
    public static String reserved3 = "";
    public static String reserved4 = "";


    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            // Looks up a fixed package name, not necessarily the caller's own; an empty string is
            // returned if it is not installed.
            versionName = context.getPackageManager().getPackageInfo("com.fenvonix.bus", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.log(">>>>>>>>>>>", e.getMessage());
            versionName = "";
        }
        return versionName;
    }


    public static String FIRST_LOAD_KEY = "isFirstLoad";

}
