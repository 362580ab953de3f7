/*
 * Adds a report header's values to a request URI as query parameters.
 */
package app.telemetry;

import android.content.Context;
import android.net.Uri;

import com.bytedance.embedapplog.IAppParam;

import org.json.JSONObject;

import java.util.Iterator;

class UrlBuilder {
    /**
     * The uri, with the header's plain values added as query parameters when withParams is set.
     */
    static String build(Context context, JSONObject header, String uri, boolean withParams, IAppParam appParam) {
        // A null uri, withParams off, or a null header returns the uri unchanged.
        if (uri == null || !withParams || header == null) {
            return uri;
        }
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        for (Iterator<String> it = header.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = header.opt(key);
            // Only scalar values are added, and nested JSONObject or JSONArray values and
            // JSONObject.NULL are skipped, so {"os":"android","v":3,"x":{}} adds os=android&v=3.
            if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                builder.appendQueryParameter(key, String.valueOf(value));
            }
        }
        return builder.build().toString();
    }
}
