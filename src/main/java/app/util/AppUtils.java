/*
 * Static Android helpers: dp conversion, a coordinate transform, status bar height, network and
 * input checks, a one-second double-click guard, and a process-wide application context. init()
 * must run before getAppContext(), which throws until then. The context and the last-click time
 * are static state shared by all callers.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class AppUtils {
    private static Context appContext;
    private static long lastClickTime;

    /**
     * Multiplies density by dp and rounds; e.g. density 2.75 and 10 dp gives 27.5, rounded to 28.
     */
    public static int dpToPx(Context context, float f) {
        return Math.round(context.getResources().getDisplayMetrics().density * f);
    }

    /**
     * Works in polar form: radius and angle each get a small sine or cosine shift, then fixed
     * offsets are added; the result is {x, y}.
     */
    public static double[] bdEncrypt(double x, double y) {
        double radius = Math.sqrt(x * x + y * y) + 0.00002D * Math.sin(52.35987755982988D * y);
        double angle = Math.atan2(y, x) + 3.0E-06D * Math.cos(x * 52.35987755982988D);
        return new double[]{0.0065D + radius * Math.cos(angle), 0.006D + radius * Math.sin(angle)};
    }

    public static Context getAppContext() {
        // Throws NullPointerException with this message until init() has been called.
        return Objects.requireNonNull(appContext, "u should initLocation first");
    }

    // returns the first activity that is not paused, read via reflection from ActivityThread
    public static Activity getCurrentActivity() {
        Activity activity;
        // Any reflection failure, such as a missing field or class, is caught, printed and yields
        // null.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            Iterator iterator = activities.values().iterator();
            // Walks the activity records in map order and skips paused ones; the result is null
            // when there are no records or every one is paused.
            do
            {
                if (!iterator.hasNext()) {
                    return null;
                }

                Object record = iterator.next();
                Class recordClass = record.getClass();
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (((Boolean) pausedField.get(record)).booleanValue()) {
                    continue;
                }

                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                activity = (Activity) activityField.get(record);
                break;
            } while (true);

        } catch (Exception exception) {
            exception.printStackTrace();
            activity = null;
        }
        return activity;
    }

    public static int getStatusBarHeight(@NonNull Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static synchronized boolean isDoubleClick() {
        boolean doubleClick = false;
        long now = System.currentTimeMillis();
        // A click less than 1000 ms after the previous call counts as a double click, and every
        // call updates lastClickTime; e.g. clicks at 0 and 800 ms give true, and a third at 1900
        // ms gives false, because 1900 minus 800 is 1100.
        if (now - lastClickTime < 1000L) {
            doubleClick = true;
            lastClickTime = now;
        }
        lastClickTime = now;
        return doubleClick;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Returns true only when an active network exists and reports both isConnected and
            // state CONNECTED; a missing service gives false.
            if ((networkInfo != null) && (networkInfo.isConnected()) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPhoneNumber(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // Spaces are removed first, so "1 2345 678 901" passes; the pattern then needs exactly
            // 11 digits starting with 1.
            phone = phone.replaceAll(" ", "");
            String regex = "^1\\d{10}$";
            return phone.matches(regex);
        } else {
            return false;
        }
    }


    public static boolean isNotBlank(String input) {
        // A string of only whitespace counts as blank.
        return input != null && input.trim().length() > 0;
    }

    public static <T> T requireNonNullValue(T value, String message) {
        return Objects.requireNonNull(value, message);
    }

    /**
     * 在任意地方获取Context
     * 避免多次传递参数
     * eg.  AppUtils.init(this);
     */

    public static void init(@NonNull Context context) {
        // Stores the application context rather than the one passed in, so the static field does
        // not keep an activity alive.
        appContext = context.getApplicationContext();
    }
}
