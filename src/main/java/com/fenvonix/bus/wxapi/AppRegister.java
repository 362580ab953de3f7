/*
 * Registers this app's ID with the WeChat SDK whenever the receiver gets a broadcast, whatever the
 * intent holds.
 */
package com.fenvonix.bus.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(context, null);
        wxAPI.registerApp("YOUR_WX_APP_ID");
    }
}
