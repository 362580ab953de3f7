/*
 * Process-wide mutable payment state: the scene and order IDs must be set before a payment starts,
 * because the result callback reads them to choose its follow-up.
 */
package com.fenvonix.bus.wxapi;

public class PayContants {

    //支付场景 1.购买车票 2.充值 3.购买班车车票
    public static final int PAY_SCENE_BUS_PAY = 1;
    public static final int PAY_SCENE_RECHARGE = 2;
    public static final int PAY_SCENE_SHUTTLE_PAY = 3;
    /**
     * Starts at 0; WxPayUtils treats any value other than 1 or 2 like the shuttle scene.
     */
    public static int PAY_SCENE;

    //待支付的车票订单ID，用于支付成功后，查询订单的状态
    public static String ORDER_ID;
    //待充值的充值订单ID，用于充值成功后，查询充值状态
    public static String RECHARGE_ORDER_ID;

}
