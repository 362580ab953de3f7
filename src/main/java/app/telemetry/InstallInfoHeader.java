/*
 * Header provider that copies the stored install id, device id, ssid and register time from
 * preferences into the header, always returning true.
 */
package app.telemetry;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class InstallInfoHeader extends HeaderProvider {

    private final ConfigStore store;

    InstallInfoHeader(ConfigStore store) {
        super(true, false, false);
        this.store = store;
    }

    @Override
    protected boolean fill(JSONObject header) throws JSONException {
        SharedPreferences prefs = store.getPreferences();
        String installId = prefs.getString("install_id", null);
        String deviceId = prefs.getString("device_id", null);
        String ssid = prefs.getString("ssid", null);
        JsonUtils.putSafely(header, "install_id", installId);
        JsonUtils.putSafely(header, "device_id", deviceId);
        JsonUtils.putSafely(header, "ssid", ssid);
        long registerTime = prefs.getLong("register_time", 0L);
        // a stored register time is only valid while both ids are present
        if ((!JsonUtils.isNotEmpty(installId) || !JsonUtils.isNotEmpty(deviceId)) && registerTime != 0L) {
            registerTime = 0L;
            // E.g. a stored device id with no install id and a register time of 1234 resets it to
            // 0 both in the header and in preferences, so later fills stay consistent.
            prefs.edit().putLong("register_time", 0L).apply();
        }
        header.put("register_time", registerTime);
        return true;
    }
}
