/*
 * Receives WeChat payment results. The SDK delivers the result intent here, handleIntent calls
 * onResp, and onResp turns the error code into a toast plus a follow-up through WxPayUtils, a
 * local broadcast or an EventBus post. Which follow-up runs depends on PayContants.PAY_SCENE.
 */
package com.fenvonix.bus.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import app.models.BaseRespHolder;

import app.util.ToastUtils;

/**
 * 微信支付的回调Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String PAY_SUCCESS = "pay_success";

    private static final String TAG = "WXPayEntryActivity";
    private Context context;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before any content is set, while window features are still accepted.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the result being handled when a
        // running instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // 0 is success, -1 failure and -2 cancel; any other code matches no case, and the screen
        // is not finished here.
        switch (resp.errCode) {
            case 0: //成功
                WxPayUtils.onPaySuccess(this);
                break;
            case -1: // 支付失败
                ToastUtils.showShort("支付失败");
                MobclickAgent.reportError(this, "支付失败：----->" + resp.errCode + "---->" + resp.errStr);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_pay_fail"));
                finish();
                break;
            case -2: //取消支付
                ToastUtils.showShort("取消支付");
                WxPayUtils.onPayFail(this);
                break;
        }

        //班车支付场景需要通知更新订单状态
        if (PayContants.PAY_SCENE == PayContants.PAY_SCENE_SHUTTLE_PAY) {
            EventBus.getDefault().post(new BaseRespHolder(resp));
        }
    }
}
