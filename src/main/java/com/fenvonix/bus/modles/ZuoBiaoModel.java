/*
 * A named point whose constructor takes longitude before latitude, storing all three as strings.
 */
package com.fenvonix.bus.modles;

public class ZuoBiaoModel {
    public ZuoBiaoModel(String lng, String lat, String name) {
        this.lng = lng;
        this.lat = lat;
        this.name = name;
    }

    public String lng;

    public String lat;

    public String name;
}
