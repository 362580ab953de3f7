/*
 * Reads and writes the telemetry values kept in one private preferences file: the stored udid and
 * the last settings with their hash and fetch time. saveSettings writes all three settings values
 * in one apply, so they change together.
 */
package app.telemetry;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Stored ids and the last settings fetched, in the "app_telemetry" preferences.
 */
class ConfigStore {
    private final SharedPreferences prefs;

    ConfigStore(Context context) {
        prefs = context.getSharedPreferences("app_telemetry", Context.MODE_PRIVATE);
    }

    SharedPreferences getPreferences() {
        return prefs;
    }

    /**
     * Without a stored udid, one is read from the device.
     */
    boolean useGeneratedUdid() {
        return getStoredUdid() == null;
    }

    String getStoredUdid() {
        return prefs.getString("udid", null);
    }

    long getLastFetchTime() {
        // 0 when settings have never been saved.
        return prefs.getLong("settings_time", 0L);
    }

    String getSettingsHash() {
        return prefs.getString("settings_hash", null);
    }

    void saveSettings(JSONObject settings) {
        String json = settings.toString();
        // The hash is taken from the same JSON text that is stored, UTF-8 encoded, which is what
        // ConfigComparator.isSame hashes to compare against it.
        prefs.edit().putString("settings", json)
                .putString("settings_hash", HashUtils.hash(json.getBytes(Charset.forName("UTF-8"))))
                .putLong("settings_time", System.currentTimeMillis()).apply();
    }
}
