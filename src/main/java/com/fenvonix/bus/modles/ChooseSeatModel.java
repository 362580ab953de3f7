/*
 * Holds seat choice data: pId, planId, current and old seat info, and seatsExpire.
 */
package com.fenvonix.bus.modles;

public class ChooseSeatModel {

    public String pId;
    public String planId;
    public String seatsInfo;
    public String seatsExpire;
    public String oldSeatsInfo;
}
