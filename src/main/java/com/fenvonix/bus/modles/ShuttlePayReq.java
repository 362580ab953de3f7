/*
 * Public string fields carrying a payment amount, ids, and boarding and alighting station details.
 */
package com.fenvonix.bus.modles;

public class ShuttlePayReq {
    public String openId;
    public String pId;
    public String spId;
    public String payMoney;

    public String stationId;
    public String upStationName;
    public String downStationId;
    public String downStationName;
}
