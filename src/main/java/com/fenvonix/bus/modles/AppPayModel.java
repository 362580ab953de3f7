/*
 * Holds order and payment-signing parameters as public strings over ModelBase, with a readable
 * toString.
 */
package com.fenvonix.bus.modles;

import com.google.gson.annotations.SerializedName;
import com.fenvonix.bus.modles.base.ModelBase;

public class AppPayModel extends ModelBase {
    public String type;
    public String appid;
    public String noncestr;
    public String orderId;
    public String orderNumber;
    /**
     * Gson reads and writes the JSON key package into mpackage, since package is a Java keyword
     * and cannot be a field name.
     */
    @SerializedName("package")
    public String mpackage;
    public String partnerid;
    public String paySign;
    public String prepayid;
    public String timestamp;
    public String err;

    /**
     * Prints fields from type to timestamp in declaration order and leaves out err; a null field
     * shows as 'null', e.g. type='1', appid='null'.
     */
    @Override
    public String toString() {
        return "AppPayModel{" +
                "type='" + type + '\'' +
                ", appid='" + appid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", mpackage='" + mpackage + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", paySign='" + paySign + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
