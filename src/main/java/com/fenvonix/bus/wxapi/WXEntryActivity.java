/*
 * Entry screen the WeChat SDK opens for requests and responses that are not payments. onCreate
 * hands the incoming intent to the SDK, which calls onReq or onResp, and both just close the
 * screen.
 */
package com.fenvonix.bus.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenvonix.bus.activitys.base.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands the SDK's intent over, so onReq/onResp are called.
		WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq arg0) {
		finish();
	}

	@Override
	public void onResp(BaseResp arg0) {
		finish();
	}

	/**
	 * Brings the app to the front through its launcher intent when WeChat passes a message.
	 */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}

	/**
	 * Shows an app-extend message's extra info as a short toast; other media types and null
	 * messages are ignored.
	 */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			WXMediaMessage.IMediaObject obj = msg.mediaObject;
			if (obj != null && (obj instanceof WXAppExtendObject)) {
				WXAppExtendObject appdata = (WXAppExtendObject) obj;
				Toast.makeText(this, appdata.extInfo, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
