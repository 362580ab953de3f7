package com.fenvonix.bus.modles;

/**
 * One element of shuttlebus/appPay's reply: the shuttle order id and the WeChat prepay
 * parameters (prepayid null when nothing is left to pay), the same fields as p/appPay's result.
 */
public class PayResultModel extends WxPayResultModel.ResultBean {
}
