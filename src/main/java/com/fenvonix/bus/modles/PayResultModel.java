package com.fenvonix.bus.modles;

import com.google.gson.annotations.SerializedName;

/**
 * One element of shuttlebus/appPay's reply: the shuttle order id and the WeChat prepay
 * parameters (prepayid null when nothing is left to pay).
 */
public class PayResultModel {
    private String orderId;
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String paySign;

    public String getOrderId() {
        return orderId;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
