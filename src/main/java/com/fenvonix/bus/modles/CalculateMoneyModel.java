/*
 * Carries a coupon and price calculation result over ModelBase, plus repeatData pairs of plan id
 * and seat id.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

import java.util.List;

public class CalculateMoneyModel extends ModelBase {
    public String couponCount;
    public String couponDay;
    public String couponName;
    public String couponPrice;  //卷的价格,显示用
    public String couponRoute;
    public String couponType;
    public String discounts;  //订单的价格,实际支付需要的订单价格
    public String expireTime;
    public String involve;
    public List<RepeatData> repeatData;


    /**
     * Non-static inner class; each pair is tied to an enclosing model instance.
     */
    public class RepeatData{
        public String planId;
        public String seatId;

    }

}
