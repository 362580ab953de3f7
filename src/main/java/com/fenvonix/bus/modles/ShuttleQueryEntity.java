/*
 * ModelBase response whose data list holds one DataBean per shuttle route, with every field kept
 * as a raw string.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

import java.util.List;

public class ShuttleQueryEntity extends ModelBase {


    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        public String snpId;
        /**
         * Both prices are strings, so they must be parsed before any sum or comparison.
         */
        public String presentPrice;
        public String price;

        public String first_stationId;
        public String last_stationId;
        /**
         * A flag kept as a string, not a boolean.
         */
        public String isDiscount;
        public String discounts;
        public String is_new;
        public String service_date;
        public String firstStationName;
        public String lastStationName;
        public String service_time;
        public String interval_time;
        public String last_time;
        public String soonerOrLater;

        /**
         * 是否可以购买
         */
        public String isEableBuy;

    }
}
