/*
 * Holds an order-details response: record counts and time markers at the top level, a list of
 * OrderDetailModel rows in data, and the servicedata and tripTimedata lists. Every value is a
 * String, so counts, money and flags have to be parsed by callers. The nested classes are inner
 * (non-static), so creating one from outside needs an enclosing OrderDetailsModel instance.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

import java.util.List;

public class OrderDetailsModel extends ModelBase{

    public String recordsTotal;
    public String recordsFiltered;
    public String nowTime;
    public String expire;
    public String today;
    public String teXiao;
    public List<OrderDetailModel> data;
    /**
     * One order row. Its seat, station, money, driver and schedule details are all kept as raw
     * Strings.
     */
    public class OrderDetailModel{

        public String id;
        public String badNo;
        public String goodNo;
        public String orderNumber;
        public String passengerId;
        public String routesId;
        public String routeType1;
        public String routeName;
        public String seatNum;
        public String money;
        public String complete;
        public String buy_ticket_type;
        public String bus_order_number;
        public String create_time;
        public String ticketCoupons;
        public String enable;
        public String state;
        /**
         * This is the only setter in the model. Every other field is public and assigned directly.
         */
        public void setstate(String value) {
            this.state = value;
        }
        public String serviceDate;
        public String serviceTime;
        public String serviceEndDate;
        public String service_number_plans_id;
        public String tb;
        public String orderSeats;
        public String now;
        public String sumPrice;
        public String ticketCount;
        public String createTime;
        public String up_station_id;
        public String down_station_id;
        public String down_station_name;
        public String up_station_name;
        public String up_station_time;
        public String distance;
        public String isFavorable;
        public String evaluation;
        public String sfMoney;
        public String firstTime;
        public String finalTime;
        public String first_stationTime;
        public String last_stationTime;
        public String serviceDateTime;
        public String snpId;
        public String driverName;
        public String driverId;
        public String bus_number;
        public String partyRouteType;
    }
    public List<DetailsModel> servicedata;
    /**
     * Declares no fields, so each element of servicedata carries no data of its own.
     */
    public class DetailsModel{

    }
    public List<MyDetailsModel> tripTimedata;
    /**
     * Wraps a single tripTime String for each element of tripTimedata.
     */
    public class MyDetailsModel{
        public String tripTime;
    }

}
