package settings;

import app.config.Settings;

/**
 * Reads numbers from the app's settings JSON (app.config.Settings).
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        // A missing key, or a value that cannot be read as a number, gives defaultValue.
        return Settings.getSettingsJson().optInt(key, defaultValue);
    }
}
