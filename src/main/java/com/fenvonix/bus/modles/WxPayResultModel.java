/*
 * Models the pay reply: the base reply fields plus a nested ResultBean that carries the order id
 * and number and the WeChat app payment parameters, all read through getters.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelPayBase;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of p/appPay: the created order and, under "result", the WeChat prepay parameters
 * (prepayid null when nothing is left to pay). p/moneyRecharge sends a ResultBean alone.
 */
public class WxPayResultModel extends ModelPayBase {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Also the base of PayResultModel, so changing these fields changes both replies.
     */
    public static class ResultBean {
        private String orderId;
        private String orderNumber;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" is a Java keyword and cannot name a field, so the JSON key is mapped onto
         * packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String paySign;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNumber() {
            return orderNumber;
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
}
