/*
 * Header provider that adds the network operator name, the operator code (MCC plus MNC) and a udid
 * to the header, returning false when the telephony service is missing or reading it throws.
 */
package app.telemetry;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

class CarrierHeader extends HeaderProvider {

    private final ConfigStore store;
    private final Context context;

    CarrierHeader(Context context, ConfigStore store) {
        super(true, false);
        this.context = context;
        this.store = store;
    }

    @Override
    protected boolean fill(JSONObject header) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        try {
            String netName = tm.getNetworkOperatorName();
            String netOperator = tm.getNetworkOperator();
            JsonUtils.putSafely(header, "carrier", netName);
            JsonUtils.putSafely(header, "mcc_mnc", netOperator);
            // The store decides whether the udid is read from telephony or taken from the stored
            // value.
            String udid = store.useGeneratedUdid() ? TelephonyUtils.getUdid(tm) : store.getStoredUdid();
            JsonUtils.putSafely(header, "udid", udid);
            return true;
        } catch (Exception err) {
            ErrorLogger.log(err);
            return false;
        }
    }
}
