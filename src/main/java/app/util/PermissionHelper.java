/*
 * Checks and requests runtime permissions for an Activity or a framework or support Fragment,
 * reporting through one callback. requestPermissions stores the request code and callback in
 * static fields; the host forwards its permission result to onRequestPermissionsResult, which acts
 * only when the code matches. When permissions stay denied and none would show a system rationale,
 * a dialog offers the app's settings page. Since this state is static, a newer request replaces
 * the callback of an older one.
 */
package app.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionHelper {

    /**
     * Callback of the latest request, shared by every caller and replaced by each
     * requestPermissions call.
     */
    private static PermissionCallback permissionCallback;
    private static int requestCode = -1;
    private static AlertDialog rationaleDialog;

    // 6.0 以上同时检查 AppOps 与运行时权限，两者都通过才算已授权
    public static boolean checkPermissions( Context context, String... permissions ) {
        boolean result;
        if ( isRuntimePermissionSupported() ) {
            for ( String permission : permissions ) {
                // Permissions with no app-op name skip both checks below and count as granted.
                String op = AppOpsManagerCompat.permissionToOp( permission.toString() );
                if ( TextUtils.isEmpty( op ) ) {
                    continue;
                }
                // Only MODE_IGNORED fails at this step; other modes fall through to the ordinary
                // grant check.
                int checkResult = AppOpsManagerCompat.noteProxyOp( context, op, context.getPackageName() );
                if ( checkResult == AppOpsManagerCompat.MODE_IGNORED ) {
                    return false;
                }
                checkResult = ContextCompat.checkSelfPermission( context, permission.toString() );
                if ( checkResult != PackageManager.PERMISSION_GRANTED ) {
                    return false;
                }
            }
            result = true;
        } else {
            // Below API 23 permissions are granted at install, so this branch reports granted; an
            // empty list also returns true above.
            result = true;
        }
        return result;
    }

    /**
     * Remembers the request code and callback, then asks for the permissions not yet granted
     * through the Activity, whose result reaches onRequestPermissionsResult. When all are granted
     * already, the callback is told at once.
     */
    public static void requestPermissions( Object object, int code, PermissionCallback callback, String... permissions ) {
        requestCode = code;
        permissionCallback = callback;
        // The object must be an Activity or a Fragment of either kind; anything else fails the
        // cast to Activity.
        Context context = getActivityFromObject( object );
        if ( checkPermissions( context, permissions ) ) {
            callback.onPermissionGranted();
        } else {
            List<String> deniedPermissions = getDeniedPermissions( context, permissions );
            // Only the still-denied subset is requested, under the code just stored, so the
            // forwarded result matches.
            ActivityCompat.requestPermissions( (Activity) context, deniedPermissions.toArray( new String[deniedPermissions.size()] ), code );
        }
    }

    private static Context getActivityFromObject( Object object ) {
        if ( object instanceof Fragment ) {
            return ( (Fragment) object ).getActivity();
        } else if ( object instanceof android.support.v4.app.Fragment ) {
            return ( (android.support.v4.app.Fragment) object ).getActivity();
        } else {
            return (Activity) object;
        }
    }

    private static List<String> getDeniedPermissions( Context context, String... permissions ) {
        List<String> deniedPermissions = new ArrayList<>();
        for ( String permission : permissions ) {
            // Reads the current grant state rather than any request's grantResults.
            if ( ContextCompat.checkSelfPermission( context, permission ) == PackageManager.PERMISSION_DENIED ) {
                deniedPermissions.add( permission );
            }
        }
        return deniedPermissions;
    }

    public static void onRequestPermissionsResult( Context context, int requestCodes, String[] permissions, int[] grantResults ) {
        AppLog.log( "PermissionUtils",
                "onRequestPermissionsResult                     " + Arrays.toString( permissions ) + "===================="
                        + Arrays.toString( grantResults ) );
        // Results for other codes are ignored, so a host can forward every result here.
        if ( requestCodes == requestCode ) {
            if ( isAllGranted( grantResults ) ) {
                if ( permissionCallback != null ) {
                    // Closes a settings dialog from an earlier denial before reporting the grant.
                    dismissDialog();
                    permissionCallback.onPermissionGranted();
                }
            } else {
                // The settings dialog, if needed, is shown before onPermissionDenied runs.
                showPermissionRationale( getDeniedPermissions( context, permissions ), context );
                if ( permissionCallback != null ) {
                    permissionCallback.onPermissionDenied();
                }
            }
        }
    }

    /**
     * 所有被拒绝的权限都不再显示说明时，弹出前往设置的提示框
     */
    public static void showPermissionRationale( List<String> rationale, Object object ) {
        Iterator<String> it = rationale.iterator();
        boolean isShow = false;
        while ( it.hasNext() ) {
            String permissionsName = it.next();
            AppLog.log( "checkRequestPermissionRationale", permissionsName + "           " + ActivityCompat.shouldShowRequestPermissionRationale( (Activity)getActivityFromObject( object ), permissionsName ) );
            // isShow latches once any permission would show a rationale; an empty list leaves it
            // false, so the settings dialog appears.
            if ( isShow || ActivityCompat.shouldShowRequestPermissionRationale( (Activity)getActivityFromObject( object ), permissionsName ) ) {
                isShow = true;
            } else {
                continue;
            }
        }
        if ( !isShow ) {
            showPermissionDialog(getActivityFromObject( object ));
        }
    }

    public static AlertDialog showPermissionDialog(final Context context) {
        if ( context != null ) {
            // For a finishing or destroyed Activity nothing is built, and the previous dialog,
            // possibly null, is returned.
            if ( !( (Activity) context ).isFinishing() && !( (Activity) context ).isDestroyed() ) {
                rationaleDialog = new AlertDialog.Builder( context )
                        .setTitle( "提示信息" )
                        .setMessage( "当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。" )
                        .setNegativeButton( "取消", new DialogInterface.OnClickListener() {
                            public void onClick( DialogInterface dialog, int which ) {
                                // Cancel calls onPermissionDenied again, so a callback reached
                                // through onRequestPermissionsResult hears the denial twice.
                                if ( permissionCallback != null ) {
                                    permissionCallback.onPermissionDenied();
                                }
                            }
                        } ).setPositiveButton( "确定", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which ) {
                        // Opens this app's details page in system settings.
                        openAppSettings( context );
                    }
                } ).create();
                rationaleDialog.show();
            }
        }
        return rationaleDialog;
    }

    public static void dismissDialog() {
        if ( rationaleDialog != null && rationaleDialog.isShowing() ) {
            // Cleared only when it was showing; a dialog closed by its buttons stays referenced
            // until the next one replaces it.
            rationaleDialog.dismiss();
            rationaleDialog = null;
        }
    }

    private static void openAppSettings( Context context ) {
        Intent intent = new Intent();
        intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
        Uri uri = Uri.parse( "package:" + context.getPackageName() );
        intent.setData( uri );
        ( (Activity) context ).startActivityForResult( intent, 57 );
    }

    /**
     * 判断授权结果是否全部通过
     */
    private static boolean isAllGranted( int[] grantResults ) {
        // An empty result array, as when the request is cancelled, counts as not granted.
        if ( grantResults.length <= 0 ) {
            return false;
        }
        for ( int grantResult : grantResults ) {
            if ( grantResult != PackageManager.PERMISSION_GRANTED ) {
                return false;
            }
        }
        return true;
    }

    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Receives the outcome of the latest request only.
     */
    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied();
    }

}
