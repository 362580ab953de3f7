/*
 * Collects the fields of a ticket payment request: stations, passenger, plan and route ids, dates,
 * seats, money and coupon details, all public strings with no logic.
 */
package com.fenvonix.bus.modles;

/**
 * 支付请求实体
 */
public class AppPayReq {

    public String startId;
    public String endId;
    public String passengerId;
    public String startName;
    public String endName;
    public String planId;
    public String routesId;
    public String buyTicketType;
    public String dates;
    /**
     * Amounts such as total, ticketMoneys and couponPrice are text, so callers parse them before
     * any arithmetic.
     */
    public String total;
    public String seatNum;
    public String planNum;
    public String name;
    public String startTime;
    public String endTime;
    public String soonerOrLater;
    public String ticketMoneys;
    public String couponPrice; //优惠券的价格
    public String couponCount;
    public String orderSeats;
    public String couponId;
    public String discounts;
    public String surplus; //返回的多余的钱
    public String orderId; //订单id  创建完成订单后的id

    public String couponName;
    public String couponType;
    public String couponRoute;
    public String couponDay;

    public String coupon;
    public String isFavorable;
    public String bs;
}
