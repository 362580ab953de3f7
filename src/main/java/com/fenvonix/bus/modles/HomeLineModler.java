/*
 * Holds the common and recomme route lists over ModelBase; entries keep ids, station ids and
 * times, price text and soonerOrLater as strings.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

import java.util.List;

public class HomeLineModler extends ModelBase {

    public List<CommonModel> common;

    public List<RecommeModel> recomme;

    /**
     * RecommeModel adds distance, isDiscount and station names that CommonModel lacks, while
     * CommonModel adds first_station and last_station; both are non-static inner classes.
     */
    public class RecommeModel{
        public String id;
        public String name;
        /**
         * Prices are text: price, discounts and presentPrice need parsing before any comparison.
         */
        public String price;
        public String discounts;
        public String distance; //距离/距离最近的路线
        public String isDiscount;
        public String presentPrice;
        public String first_stationId;
        public String first_station_time;
        public String last_stationId;
        public String last_station_time;
        public String soonerOrLater;
        public String route_name ;  //用作常用路线标题显示
        public String firstStationName;
        public String lastStationName;
    }

    public  class CommonModel {
        public String id;
        public String price;
        public String discounts;
        public String presentPrice;
        public String first_station;
        public String first_stationId;
        public String first_station_time;
        public String last_station;
        public String last_stationId;
        public String last_station_time;
        public String soonerOrLater;

        public String route_name ;  //用作常用路线标题显示
    }

}
