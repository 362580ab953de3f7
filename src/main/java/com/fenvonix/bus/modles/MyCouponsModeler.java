/*
 * Holds a page of coupon DataModel entries with filtered and total record counts kept as strings.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

import java.util.List;

public class MyCouponsModeler extends ModelBase {
    public List<DataModel> data;
    public  String recordsFiltered;
    public  String recordsTotal;

    /**
     * Appends data via List.toString; DataModel has no toString, so each entry prints as its class
     * name and hash.
     */
    @Override
    public String toString() {
        return "MyCouponsModeler{" +
                "data=" + data +
                ", recordsFiltered='" + recordsFiltered + '\'' +
                ", recordsTotal='" + recordsTotal + '\'' +
                '}';
    }

    public  class DataModel{
        public String  id;
        public String  coupon_type;
        public String  passenger_id;
        public String  receive_date;
        public String  resolve_date ;
        public String  code ;
        public String channel;
        public String  price;
        public String  rName;
    }


}
