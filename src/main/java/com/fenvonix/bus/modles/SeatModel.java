/*
 * Represents one seat with its grid position, state strings and price. It has every field of
 * SeatInformation and adds type, isLock and an isChecked selection flag. Only isChecked goes
 * through accessors. toString prints all twenty fields.
 */
package com.fenvonix.bus.modles;

public class SeatModel{
        public String id;
        public String buses_id;
        public String routes_id;
        public String service_date;
        public String service_time;
        /**
         * row_index and col_index are Strings, so sorting by them as text puts "10" before "9".
         * Parse them to int before ordering seats by position.
         */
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

        public String type;//self 自己选中 other 别的选中 over 已售

        /**
         * The only private field. It defaults to false and changes only through setChecked.
         */
        private boolean isChecked;

        public String isLock;

        public boolean isChecked() {
                return isChecked;
        }

        public void setChecked(boolean checked) {
                isChecked = checked;
        }

        /**
         * Lists fields in its own order, not declaration order. Unset values print as the text
         * null, for example isLock='null' when isLock was never assigned.
         */
        @Override
        public String toString() {
                return "SeatModel{" +
                        "buses_id='" + buses_id + '\'' +
                        ", col_index='" + col_index + '\'' +
                        ", row_index='" + row_index + '\'' +
                        ", discounts='" + discounts + '\'' +
                        ", drivers_id='" + drivers_id + '\'' +
                        ", id='" + id + '\'' +
                        ", isLock='" + isLock + '\'' +
                        ", is_complete='" + is_complete + '\'' +
                        ", is_enable='" + is_enable + '\'' +
                        ", is_passageway='" + is_passageway + '\'' +
                        ", last_time='" + last_time + '\'' +
                        ", price='" + price + '\'' +
                        ", routes_id='" + routes_id + '\'' +
                        ", seatNum='" + seatNum + '\'' +
                        ", seat_token='" + seat_token + '\'' +
                        ", service_date='" + service_date + '\'' +
                        ", service_time='" + service_time + '\'' +
                        ", weixin='" + weixin + '\'' +
                        ", type='" + type + '\'' +
                        ", isChecked=" + isChecked +
                        '}';
        }

        /**
         * Declared after toString but still an ordinary instance field, so toString can read it.
         */
        public String drivers_id;
}
