/*
 * Holds payment-signing strings over ModelBase; SerializedName maps the JSON key package to
 * mpackage.
 */
package com.fenvonix.bus.modles;

import com.google.gson.annotations.SerializedName;
import com.fenvonix.bus.modles.base.ModelBase;

public class MoneyInModel extends ModelBase {
    public String appId;
    public String nonceStr;
    @SerializedName("package")
    public String mpackage;
    public String prepayId;
    public String signType;
    public String paySign;
    public String timeStamp;
}
