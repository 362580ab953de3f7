/*
 * Holds a seat query response: a success string and rows of SeatInformation, one per seat. Each
 * row carries grid position, state flags, price and token, all as Strings. SeatInformation is an
 * inner class, so each instance needs an enclosing SeatInformationModeler.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

import java.util.List;

public class SeatInformationModeler extends ModelBase {
    public String success;
    public List<SeatInformation> rows;
    public class SeatInformation{
        public String id;
        public String buses_id;
        public String drivers_id;
        public String routes_id;
        public String service_date;
        public String service_time;
        public String row_index;
        public String col_index;
        public String is_enable;
        public String is_complete;
        public String seat_token;
        public String discounts;
        public String is_passageway;
        public String seatNum;
        public String price;
        public String last_time;
        public String weixin;



    }
}
