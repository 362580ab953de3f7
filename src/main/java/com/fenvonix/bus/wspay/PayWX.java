/*
 * Starts a WeChat payment through the WeChat open SDK. pay and shuttlePay each create an IWXAPI
 * for the given context, register the app ID given to the constructor, check that WeChat is
 * installed and recent enough, then copy seven server-issued fields into a PayReq and send it.
 * Failures before sending go to PayViewI.payError; the payment result comes back later to
 * WXPayEntryActivity, not here.
 */
package com.fenvonix.bus.wspay;

import android.content.Context;

import com.fenvonix.bus.modles.PayResultModel;
import com.fenvonix.bus.modles.WxPayResultModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.AppUtils;

public class PayWX implements PayPresenterI {


    private String keyId;
    private IWXAPI mWXApi;

    public PayWX(String keyId) {
        this.keyId = keyId;
    }

    @Override
    public void pay(WxPayResultModel.ResultBean payParam, Context context, PayViewI payViewI) {
        // The API object is rebuilt on every call, and check reads it, so check can only run after
        // this assignment.
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(keyId);
        if (!check()) {
            if (payViewI != null) {
                payViewI.payError("未安装微信或微信版本过低");
            }
            return;
        }
        // All seven fields must pass AppUtils.isNotBlank; one failing field sends nothing and
        // reports a parameter error, and a null payParam throws before any check.
        if (AppUtils.isNotBlank(payParam.getAppid()) && AppUtils.isNotBlank(payParam.getPartnerid()) && AppUtils.isNotBlank(payParam.getPrepayid())
                && AppUtils.isNotBlank(payParam.getPackageX()) && AppUtils.isNotBlank(payParam.getNoncestr())
                && AppUtils.isNotBlank(payParam.getTimestamp()) && AppUtils.isNotBlank(payParam.getPaySign())) {
            PayReq request = new PayReq();
            request.appId = payParam.getAppid();
            request.partnerId = payParam.getPartnerid();
            request.prepayId = payParam.getPrepayid();
            request.packageValue = payParam.getPackageX();
            request.nonceStr = payParam.getNoncestr();
            request.timeStamp = payParam.getTimestamp();
            request.sign = payParam.getPaySign();
            mWXApi.sendReq(request);
        } else {
            if (payViewI != null) {
                payViewI.payError("支付参数错误");
            }
        }

    }

    @Override
    public void shuttlePay(PayResultModel payParam, Context context, PayViewI payViewI) {
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(keyId);
        if (!check()) {
            if (payViewI != null) {
                payViewI.payError("未安装微信或微信版本过低");
            }
            return;
        }
        if (AppUtils.isNotBlank(payParam.getAppid()) && AppUtils.isNotBlank(payParam.getPartnerid()) && AppUtils.isNotBlank(payParam.getPrepayid())
                && AppUtils.isNotBlank(payParam.getPackageX()) && AppUtils.isNotBlank(payParam.getTimestamp()) && AppUtils.isNotBlank(payParam.getPaySign())
                && AppUtils.isNotBlank(payParam.getNoncestr())) {
            PayReq request = new PayReq();
            request.appId = payParam.getAppid();
            request.partnerId = payParam.getPartnerid();
            request.prepayId = payParam.getPrepayid();
            request.packageValue = payParam.getPackageX();
            request.nonceStr = payParam.getNoncestr();
            request.timeStamp = payParam.getTimestamp();
            request.sign = payParam.getPaySign();
            mWXApi.sendReq(request);
        } else {
            if (payViewI != null) {
                payViewI.payError("支付参数错误");
            }
        }

    }

    private boolean check() {
        // Both are required: an installed WeChat, and a reported API support level at or above the
        // fixed minimum used here.
        return mWXApi.isWXAppInstalled() && mWXApi.getWXAppSupportAPI() >= 570425345;
    }
}
