/*
 * Pairs a company address and time with a home address and time.
 */
package com.fenvonix.bus.modles;

public class ApplineCustomizedListModel {

    public String company_address;
    public String company_time;
    public String home_address;
    public String home_time;

}
