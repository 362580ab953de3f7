package app.telemetry;

import org.json.JSONObject;

import java.nio.charset.Charset;

class ConfigComparator {
    /**
     * True when the settings hash to the stored hash (a null reply matches no stored hash).
     */
    static boolean isSame(JSONObject settings, String storedHash) {
        if (settings == null) {
            return storedHash == null;
        }
        // Hashes the UTF-8 text exactly as ConfigStore.saveSettings does, so an unchanged reply
        // compares equal. Keep the two in step.
        return HashUtils.hash(settings.toString().getBytes(Charset.forName("UTF-8"))).equals(storedHash);
    }
}
