package app.telemetry;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

class TelephonyUtils {
    /**
     * The device id, or null without the phone-state permission.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    static String getUdid(TelephonyManager tm) {
        try {
            // A SecurityException is thrown without the phone-state permission. It is turned into
            // null.
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
