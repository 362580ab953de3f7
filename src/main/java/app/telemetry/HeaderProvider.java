package app.telemetry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds its fields to the report header. A required provider that fails makes the header unusable
 * and fills again next time, as does an optional one marked retry; a refreshed one fills again
 * each time the header is asked for.
 */
abstract class HeaderProvider {
    /**
     * Required providers decide whether the header is usable.
     */
    final boolean required;
    final boolean refresh;
    final boolean retry;
    /**
     * fill returns true when its fields went in. It may also throw JSONException.
     */
    boolean filled;

    HeaderProvider(boolean required, boolean refresh) {
        this(required, refresh, false);
    }

    HeaderProvider(boolean required, boolean refresh, boolean retry) {
        this.required = required;
        this.refresh = refresh;
        this.retry = retry;
    }

    protected abstract boolean fill(JSONObject header) throws JSONException;
}
