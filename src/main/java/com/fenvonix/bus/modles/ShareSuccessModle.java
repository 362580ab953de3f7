package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

/**
 * success is ModelBase's. orderID may arrive as null, as the sample shows.
 */
public class ShareSuccessModle extends ModelBase {


    /**
     * success : 0
     * orderID : null
     * type : 2
     * couponID : 03e2c5e6d1394e9ea01ac150c7ab760b
     */

    public String orderID;
    public int type;
    public String couponID;
    public String reqUrl;
}
