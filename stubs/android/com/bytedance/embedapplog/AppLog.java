// Stand-in for ByteDance embedapplog (AppLog SDK): the SDK's entry point; no host parameters and
// no observer are set here, so observers are told nothing.
package com.bytedance.embedapplog;

import org.json.JSONObject;

public final class AppLog {
    private static final IDataObserver NO_OBSERVER = new IDataObserver() {
        @Override
        public void onRemoteConfigGet(boolean changed, JSONObject config) {
        }
    };

    private AppLog() {
    }

    public static IAppParam getIAppParam() {
        return null;
    }

    public static IDataObserver getDataObserver() {
        return NO_OBSERVER;
    }
}
