/*
 * Holds one position sample for a vehicle: driver id, plate, longitude and latitude as doubles,
 * speed, height and direction as floats, and a long time value, each behind a plain getter and
 * setter.
 */
package com.fenvonix.bus.modles;

public class BusLocationBean {
    private String driverId;
    private String plat_no;
    /**
     * Doubles keep coordinate precision; unset primitives read as 0, so a zero position cannot be
     * told apart from a missing one here.
     */
    private double lng;
    private double lat;
    private float gps_speed;
    private float height;
    private float direction;
    /**
     * Stored exactly as given; no unit or epoch conversion happens in this class.
     */
    private long time;

    public float getDirection() {
        return direction;
    }

    public String getDriverId() {
        return driverId;
    }

    public float getGps_speed() {
        return gps_speed;
    }

    public float getHeight() {
        return height;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPlat_no() {
        return plat_no;
    }

    public long getTime() {
        return time;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setGps_speed(float gps_speed) {
        this.gps_speed = gps_speed;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPlat_no(String plat_no) {
        this.plat_no = plat_no;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
