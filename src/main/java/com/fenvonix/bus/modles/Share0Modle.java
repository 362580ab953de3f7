/*
 * ModelBase subtype holding share details: an int shareMoney beside a String money, plus text,
 * link, coupon and timeout strings and an int type.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class Share0Modle extends ModelBase {
    public int shareMoney;
    public String orderID;
    public String title;
    public String content;
    public String shareUrl;
    public String couponID;
    public String timeout;
    public String dividedCount;
    public int type;
    public String money;

}
