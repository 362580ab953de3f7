/*
 * Abstract StreamConnection with empty default report, error and byte-count hooks and empty name
 * and group strings, leaving the connection methods to subclasses.
 */
package net.syrovel;

import org.json.JSONObject;

public abstract class BaseReportCallback implements StreamConnection {

    public void onReport(JSONObject request, boolean isSuccess) {
    }

    public void onError(Throwable throwable) {
    }

    public String getName() {
        return "";
    }

    public String getGroup() {
        return "";
    }

    public void onBytesTransferred(long bytes) {
    }
}
