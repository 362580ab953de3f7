/*
 * Reads the running app's metadata from the package manager.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The running app's label and version name.
 */
public class AppInfoUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package gives the caller an empty string rather
            // than null.
            return "";
        }
    }
}
