/*
 * Header provider that writes the SIM provider's country ISO code from TelephonyManager into
 * sim_region and always returns true.
 */
package app.telemetry;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

class SimRegionHeader extends HeaderProvider {

    private final Context context;

    SimRegionHeader(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    protected boolean fill(JSONObject header) throws JSONException {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm.getSimCountryIso();
        JsonUtils.putSafely(header, "sim_region", iso);
        return true;
    }
}
