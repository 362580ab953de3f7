/*
 * Holds a regional query result: a nearRoute string plus a list of RegionalQuery rows. Each row
 * describes a route with its first and last stations, times, price, discounts and distance, all as
 * Strings.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

import java.util.List;

public class RegionalQueryModel extends ModelBase{

    public String nearRoute;
    public List<RegionalQuery> data;


     /**
      * Package-private and non-static, so it is reachable only within this package, and each
      * instance needs an enclosing RegionalQueryModel.
      */
     class RegionalQuery{
        public String id;
        public String last_time;
        public String name;
        public String price;
        public String discounts;
        public String last_station;
        public String first_station;
        public String service_time;
        public String distance;
        public String first_stationId;
        public String last_stationId;
        public String first_station_time;
        public String last_station_time;
        public String service_date;
        public String lastStationName;
        public String firstStationName;
    }
}
