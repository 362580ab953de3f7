/*
 * Holds one shuttle order read from JSON. Unannotated fields match a key equal to their name under
 * Gson's default naming, and @SerializedName maps two snake_case keys onto camelCase fields. The
 * class implements Serializable, so an order can also go through Java object serialization, which
 * requires every value stored in its Object fields to be Serializable too. Accessors read and
 * write single fields with no conversion, so values that are null in the sample, such as
 * buyTicketType or seat_num, reach callers as null.
 */
package com.fenvonix.bus.modles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so renaming or retyping a field changes the computed id and
 * earlier serialized orders no longer read back.
 */
public class ShuttleOrderModel implements Serializable{

    /**
     * buyTicketType : null
     * create_time : 2018-01-09 18:13:52
     * down_station_id : 1277
     * down_station_time : 未到站
     * first_station : 花桥汽车站
     * first_stationTime : 11:00
     * id : 00ee485d809049bdbfae7631df962cf6
     * isArchived : 0
     * isCheckTicket : 0
     * last_station : 花桥乡卫生所
     * last_stationTime : 10:30
     * orderSeats : null
     * order_seats : null
     * planId : 7803
     * price : 1
     * routeType : 102
     * routesId : 1026
     * seat_num : null
     * serviceEndDate : null
     * service_date : 2017-11-30到2017-12-30
     * service_time : 2017-11-30 ~ 2017-12-30
     * state : 100007
     * sumprice : 1.00
     * time_type :
     * up_station_id : 1256
     * up_station_time : null
     * routesName : 丽水汽车总站-花桥乡卫生所
     */

    private Object buyTicketType;
    /**
     * create_time is kept as text; nothing here parses it into a date.
     */
    private String create_time;
    /**
     * Named downStationId, and read from the sample's key down_station_id.
     */
    @SerializedName("down_station_id")
    private int downStationId;
    /**
     * down_station_time is Object because the sample gives non-time text here, and under Gson's
     * default settings a JSON string arrives as a String.
     */
    private Object down_station_time;
    private String first_station;
    /**
     * Gson fills Object-typed times such as first_stationTime with a String for text like "11:00",
     * or leaves null when the key is null or absent.
     */
    private Object first_stationTime;
    private String id;
    private int isArchived;
    private int isCheckTicket;
    private String last_station;
    private Object last_stationTime;
    /**
     * orderSeats and order_seats are filled from two different keys, and nothing here merges them,
     * so a value present under one key leaves the other null.
     */
    private Object orderSeats;
    private Object order_seats;
    private int planId;
    /**
     * price is a double, so the sample's 1 reads as 1.0, while sumprice keeps the JSON text
     * "1.00"; formatting price for display gives a different string.
     */
    private double price;
    /**
     * routeType is a String though the sample shows the number 102; Gson's String adapter takes a
     * JSON number as its text, so it reads as "102".
     */
    private String routeType;
    private int routesId;
    private Object seat_num;
    private Object serviceEndDate;
    private String service_date;
    private Object service_time;
    /**
     * state is the raw int from the JSON (100007 in the sample); no code here interprets it.
     */
    private int state;
    private String sumprice;
    private String time_type;
    /**
     * Object-typed, unlike the int downStationId. Read from the sample's key up_station_id.
     */
    @SerializedName("up_station_id")
    private Object upStationId;
    private Object up_station_time;
    private String routesName;

    public Object getBuyTicketType() {
        return buyTicketType;
    }

    public void setBuyTicketType(Object buyTicketType) {
        this.buyTicketType = buyTicketType;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the int read from down_station_id, or 0 if the key was absent.
     */
    public int getDownStationId() {
        return downStationId;
    }

    public void setDownStationId(int downStationId) {
        this.downStationId = downStationId;
    }

    public Object getDown_station_time() {
        return down_station_time;
    }

    public void setDown_station_time(Object down_station_time) {
        this.down_station_time = down_station_time;
    }

    public String getFirst_station() {
        return first_station;
    }

    public void setFirst_station(String first_station) {
        this.first_station = first_station;
    }

    public Object getFirst_stationTime() {
        return first_stationTime;
    }

    public void setFirst_stationTime(Object first_stationTime) {
        this.first_stationTime = first_stationTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(int isArchived) {
        this.isArchived = isArchived;
    }

    public int getIsCheckTicket() {
        return isCheckTicket;
    }

    public void setIsCheckTicket(int isCheckTicket) {
        this.isCheckTicket = isCheckTicket;
    }

    public String getLast_station() {
        return last_station;
    }

    public void setLast_station(String last_station) {
        this.last_station = last_station;
    }

    public Object getLast_stationTime() {
        return last_stationTime;
    }

    public void setLast_stationTime(Object last_stationTime) {
        this.last_stationTime = last_stationTime;
    }

    public Object getOrderSeats() {
        return orderSeats;
    }

    public void setOrderSeats(Object orderSeats) {
        this.orderSeats = orderSeats;
    }

    public Object getOrder_seats() {
        return order_seats;
    }

    public void setOrder_seats(Object order_seats) {
        this.order_seats = order_seats;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    /**
     * Returns the double as stored; callers formatting money must round it themselves.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public int getRoutesId() {
        return routesId;
    }

    public void setRoutesId(int routesId) {
        this.routesId = routesId;
    }

    public Object getSeat_num() {
        return seat_num;
    }

    public void setSeat_num(Object seat_num) {
        this.seat_num = seat_num;
    }

    public Object getServiceEndDate() {
        return serviceEndDate;
    }

    public void setServiceEndDate(Object serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    public String getService_date() {
        return service_date;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }

    public Object getService_time() {
        return service_time;
    }

    public void setService_time(Object service_time) {
        this.service_time = service_time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSumprice() {
        return sumprice;
    }

    public void setSumprice(String sumprice) {
        this.sumprice = sumprice;
    }

    public String getTime_type() {
        return time_type;
    }

    public void setTime_type(String time_type) {
        this.time_type = time_type;
    }

    /**
     * When Gson fills this Object field with default settings, a JSON number such as the sample's
     * 1256 arrives as the Double 1256.0, so casting it to Integer throws ClassCastException.
     */
    public Object getUpStationId() {
        return upStationId;
    }

    public void setUpStationId(Object upStationId) {
        this.upStationId = upStationId;
    }

    public Object getUp_station_time() {
        return up_station_time;
    }

    public void setUp_station_time(Object up_station_time) {
        this.up_station_time = up_station_time;
    }

    public String getRoutesName() {
        return routesName;
    }

    public void setRoutesName(String routesName) {
        this.routesName = routesName;
    }
}
