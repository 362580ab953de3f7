// Stand-in for XXPermissions (com.hjq.permissions): checks the platform permissions through
// ContextCompat and requests the missing ones through a headless support fragment
// (Fragment.requestPermissions), reporting the answer to an OnPermissionCallback.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    /** Request code of the settings screen opened by startPermissionActivity. */
    public static final int REQUEST_CODE = 1024 + 1;

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.activity = findActivity(context);
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            if (!this.permissions.contains(p)) {
                this.permissions.add(p);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(activity, p)) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment.request(activity, permissions.toArray(new String[0]), callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            // Every permission is checked through checkSelfPermission in this stub, whereas
            // XXPermissions checks special permissions, such as the overlay or all-files
            // permissions, through their own system APIs.
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens this app's details page in the system settings; the result comes back as REQUEST_CODE. */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        // The permissions argument is ignored here, so the app details page always opens, whereas
        // XXPermissions opens a settings page that fits the permissions it is given.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("XXPermissions needs a FragmentActivity context");
    }
}
