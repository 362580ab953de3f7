/*
 * Holds a page of OrderModel entries with nowDate, nowTime and filtered and total counts as
 * strings; each entry describes one order's route, stations, seats, times, price and state code.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

import java.util.List;

public class MyOrderModel extends ModelBase {
    public String nowDate;

    public List<OrderModel> data;

    public String nowTime;
    public  String recordsFiltered;
    public  String recordsTotal;

    /**
     * Non-static inner class, so each order is tied to an enclosing MyOrderModel.
     */
    public  class  OrderModel{
        public String routesName;
        public String price;
        public String last_station;
        public String first_station;
        public String tb;  //tb:1 定制路线 tb:2 全常行线
        public String upStationId;
        public String orderSeats;
        public String create_time;
        public String up_station_time;
        public String isCheckTicket;
        public String buyTicketType;
        public String down_station_time;
        public String routesId;
        /**
         * The code is text, so compare with string equality such as "35".equals(state) rather than
         * ==.
         */
        public String state; //34:待付款   35:已付款(待上车)  37：等待服务  40：服务完成(待评价)  41完成  -3未付款超时 -1 已删除  -2：服务未完成
        public String id;
        public String planId;
        public String time_type;
        public String first_stationTime;
        public String last_stationTime;
        public String partyRouteType; //党会路线类型>0是党会路线
        public String service_date;//订单服务日期
        public String service_time;//订单服务时间
        /**
         * Total price as text, separate from the per-order price field.
         */
        public String sumprice;//订单总价
        public String downStationId;     //  下车站点id
        public String serviceEndDate;  //  订单服务结束日期


    }

}
