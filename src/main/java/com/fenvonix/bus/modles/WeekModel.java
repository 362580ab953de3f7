/*
 * Holds manyTicket plus two SeatInfo lists, seatsInfo and noSeatsInfo, of plan, session and seat
 * strings.
 */
package com.fenvonix.bus.modles;

import java.util.List;

public class WeekModel {

    public String manyTicket;
    public List<SeatInfo> seatsInfo;
    public List<SeatInfo> noSeatsInfo;


    public class SeatInfo {
        public String tempPlanId;
        public String sessionId;
        public String sessionSeatNum;
    }
}
