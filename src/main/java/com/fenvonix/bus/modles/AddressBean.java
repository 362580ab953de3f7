/*
 * Holds a place's coordinates, title, city and are; only the constructor sets them, as the class
 * has getters only.
 */
package com.fenvonix.bus.modles;

public class AddressBean {

    private String city;
    private String are;
    private String title;
    private double latitude;
    private double longitude;

    /**
     * Takes longitude before latitude; both are doubles, so swapped arguments still compile.
     */
    public AddressBean(double longitude, double latitude, String title, String city, String are) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.title = title;
        this.city = city;
        this.are = are;
    }


    public String getAre() {
        return are;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }
}
