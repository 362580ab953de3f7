/*
 * Wraps a list of AreaQuery route entries plus a nearRoute string over ModelBase; each entry holds
 * route and station ids, names, times and price text.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

import java.util.List;

public class AreaQueryModeler extends ModelBase {
    /**
     * Non-static inner class, so each instance is tied to an enclosing AreaQueryModeler.
     */
    public  class  AreaQuery{
        public String id;
        public String name;
        public String last_station;
        public String last_stationId;
        public String last_station_time;
        public String first_station;
        public String first_stationId;
        public String first_station_time;
        public String last_time;
        public String price;
        public String discounts;  //优惠价格
        public String isDiscount;   //折扣  0  不折扣  1.折扣
        public String presentPrice;  //打折后的价格
        public String soonerOrLater; // 1是早班  2是晚班
        public String lastStationName;
        public String firstStationName;
        public String is_new; //是否最新 1是有最新班次  0是没有最新班次
        public String service_time; //时间
        public String service_date;//日期

        /**
         * Returns just name, so string conversion shows only the route name; a null name makes
         * this return null.
         */
        @Override
        public String toString() {
            return name ;
        }
    }
    public List<AreaQuery> data;
    public String nearRoute;
}
