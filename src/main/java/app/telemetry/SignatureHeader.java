/*
 * Header provider that hashes the first signing certificate of the app's own package and adds it
 * as sig_hash; it always returns true, so an unreadable signature leaves the key out without
 * failing the header.
 */
package app.telemetry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.json.JSONException;
import org.json.JSONObject;

class SignatureHeader extends HeaderProvider {

    private final Context context;

    SignatureHeader(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    protected boolean fill(JSONObject header) throws JSONException {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Any Throwable from the package lookup is logged and leaves info null, which skips
            // hashing.
            info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
        String sigHash = null;
        if (info != null && info.signatures != null && info.signatures.length > 0) {
            Signature sig = info.signatures[0];
            if (sig != null) {
                sigHash = HashUtils.hash(sig.toByteArray());
            }
        }
        if (sigHash != null) {
            header.put("sig_hash", sigHash);
        }
        return true;
    }
}
