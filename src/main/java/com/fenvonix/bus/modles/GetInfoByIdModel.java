/*
 * Holds a today string and an InfoById payload; InfoById lists seats, seat numbers, dates, order
 * ids, pids and per-entry prices alongside station, route, coupon and total money fields.
 */
package com.fenvonix.bus.modles;

import com.google.gson.annotations.SerializedName;
import com.fenvonix.bus.modles.base.ModelBase;

import java.util.List;

public class GetInfoByIdModel  extends ModelBase{


    public String today;
    /**
     * Gson maps the JSON key data onto myData, so the Java field name need not match the key.
     */
    @SerializedName("data")
    public InfoById myData;

    /**
     * Non-static inner class, tied to an enclosing GetInfoByIdModel instance.
     */
    public class InfoById{
        public List<String> oSeats;
        public List<String> sNums;
        public List<String> dates;
        public String down_station_name;
        public String down_station_time;
        public String routesName;
        public String buy_ticket_type ;
        //    票类      1:团票 2：家属票 3：个人票
        public String down_station_id;
        public String up_station_name;
        public String up_station_time ;
        public String routes_id;
        public String couponCount;
        public String couponDay;
        public String couponName;
        public String couponRoute;
        public String couponType ;
        public String couponPrice ;
        public String number ;
        public String discounts ;
        public List<String> orderIds;
        public List<String> pid ;
        public String up_station_id;
        public String planNum;
        public String passenger_id;
        /**
         * Total kept as text, like every money field here; parse it before arithmetic.
         */
        public String moneyTotal;
        public List<String> dPrice;
        public String isFavorable;


    }
}
