package com.fenvonix.bus.modles.base;

/**
 * Base of the main server's replies, {"success":true|false,"msg":"..."}, filled by Gson. The API
 * client hands a reply on to success only when success is true, otherwise msg goes to error.
 */
public class ModelBase {
    /**
     * These are false and null when the reply lacks the keys, so a missing flag counts as a failed
     * reply.
     */
    public boolean success;
    public String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Receives a parsed reply, or null when the request failed.
     */
    public interface OnResult {
        void OnListener(ModelBase result);
    }
}
