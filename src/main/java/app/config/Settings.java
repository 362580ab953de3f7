package app.config;

import org.json.JSONObject;

/**
 * The settings the app was given as JSON (for example check_an_result_delay); empty until set.
 */
public class Settings {

    /**
     * Never replaced, so callers fill this one object through the getter.
     */
    private static final JSONObject settingsJson = new JSONObject();

    public static JSONObject getSettingsJson() {
        return settingsJson;
    }
}
