/*
 * Small JSON and string helpers for telemetry code that must not throw.
 */
package app.telemetry;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class JsonUtils {
    /**
     * Puts without throwing; a null value removes the key.
     */
    static void putSafely(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // A JSONException, such as one for a non-finite number, is logged and the key is left
            // as it was.
            ErrorLogger.log(e);
        }
    }

    static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}
