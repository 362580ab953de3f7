// Stand-in for ByteDance embedapplog (AppLog SDK): told when remote settings arrive.
package com.bytedance.embedapplog;

import org.json.JSONObject;

public interface IDataObserver {
    void onRemoteConfigGet(boolean changed, JSONObject config);
}
