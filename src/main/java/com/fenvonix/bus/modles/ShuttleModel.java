/*
 * Describes one shuttle route as a plain JavaBean: ids, station names, times, prices, discount
 * flags and service dates. Each field has a getter that returns the stored value and a setter that
 * overwrites it without checks. Unlike the other shuttle models it does not implement
 * Serializable, so Java object serialization of an instance throws NotSerializableException. Unset
 * int fields read as 0 and String fields as null.
 */
package com.fenvonix.bus.modles;

public class ShuttleModel {

    /**
     * distance : -
     * id : 20080
     * last_time : -
     * first_station : 井冈山火车站
     * isDiscount : 0
     * presentPrice : 50.00
     * route_name : 井冈山机场-火车站线路
     * name : 井冈山机场-火车站线路
     * service_date : 2017-12-12到2018-12-11
     * first_station_time : --
     * last_station_time : --
     * last_station : 井冈山机场
     * last_stationId : 1179
     * firstStationName : 井冈山火车站
     * service_time : 2017-12-12 到2018-12-11
     * price : 100
     * discounts : 0
     * last_stationName : 井冈山机场
     * first_stationId : 1164
     */

    private String distance;
    /**
     * id is an int here (20080 in the sample), while the order ids in the other shuttle models are
     * Strings.
     */
    private int id;
    private String last_time;
    /**
     * first_station and firstStationName are separate fields that carry the same name in the
     * sample; setting one leaves the other unchanged.
     */
    private String first_station;
    private int isDiscount;
    private String presentPrice;
    /**
     * route_name and name are likewise separate; the sample gives both the same route text.
     */
    private String route_name;
    private String name;
    /**
     * service_date and service_time both carry the service date range, but the sample spaces them
     * differently, so the two strings are not equal even when they describe the same range.
     */
    private String service_date;
    /**
     * The time and distance fields are Strings so they can hold placeholders such as "-" and "--",
     * as the sample shows.
     */
    private String first_station_time;
    private String last_station_time;
    private String last_station;
    private int last_stationId;
    private String firstStationName;
    private String service_time;
    /**
     * price is an int (100 in the sample) while presentPrice is text with two decimals ("50.00"),
     * so presentPrice must be parsed before the two can be compared.
     */
    private int price;
    /**
     * isDiscount and discounts are independent ints, both 0 in the sample; nothing here derives
     * one from the other.
     */
    private int discounts;
    private String lastStationName;
    private int first_stationId;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getFirst_station() {
        return first_station;
    }

    public void setFirst_station(String first_station) {
        this.first_station = first_station;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getService_date() {
        return service_date;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }

    public String getFirst_station_time() {
        return first_station_time;
    }

    public void setFirst_station_time(String first_station_time) {
        this.first_station_time = first_station_time;
    }

    public String getLast_station_time() {
        return last_station_time;
    }

    public void setLast_station_time(String last_station_time) {
        this.last_station_time = last_station_time;
    }

    public String getLast_station() {
        return last_station;
    }

    public void setLast_station(String last_station) {
        this.last_station = last_station;
    }

    public int getLast_stationId() {
        return last_stationId;
    }

    public void setLast_stationId(int last_stationId) {
        this.last_stationId = last_stationId;
    }

    public String getFirstStationName() {
        return firstStationName;
    }

    public void setFirstStationName(String firstStationName) {
        this.firstStationName = firstStationName;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDiscounts() {
        return discounts;
    }

    public void setDiscounts(int discounts) {
        this.discounts = discounts;
    }

    public String getLastStationName() {
        return lastStationName;
    }

    public void setLastStationName(String lastStationName) {
        this.lastStationName = lastStationName;
    }

    public int getFirst_stationId() {
        return first_stationId;
    }

    public void setFirst_stationId(int first_stationId) {
        this.first_stationId = first_stationId;
    }
}
