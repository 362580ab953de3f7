/*
 * Serializable bean describing one shuttle station on a route: station and building location,
 * route naming and ordering, service date, prices and discount, and trip time and distance. Each
 * getter returns its field and each setter overwrites it, with no checks or conversions, so the
 * object holds only what was last assigned. Several fields are typed Object, so they carry
 * whatever value was set and a caller must test the runtime type before casting.
 */
package com.fenvonix.bus.modles;

import java.io.Serializable;

public class ShuttleStationModel implements Serializable{

    private String building;
    /**
     * buildingLat and buildingLng are plain Object, unlike the double station coordinates, so
     * reading them as numbers needs an instanceof check or parsing.
     */
    private Object buildingLat;
    private Object buildingLng;
    private String busNumber;
    private String customService;
    /**
     * Held as a double while isDiscount below is an int; the two are stored independently and
     * nothing here keeps them consistent.
     */
    private double discounts;
    /**
     * Both vehicle hour fields are Object with no type enforced, and they stay null until set.
     */
    private Object finalVehicleHour;
    private Object firstVehicleHour;
    private int isDiscount;
    /**
     * presentPrice is a String but price is a double, so comparing them needs presentPrice parsed
     * first: price 5.0 against presentPrice "4.50" only compares after parsing "4.50" to 4.5.
     */
    private String presentPrice;
    private double price;
    private Object qrcode_path;
    private String realImgUrl;
    private String routeDescribe;
    private int routeId;
    private String routeName;
    /**
     * An int that reads 0 when never set, so an unset value cannot be told apart from a real 0.
     */
    private int serialOrder;
    private String serviceDate;
    private int spId;
    private String stationDescribe;
    private int stationsId;
    /**
     * Station coordinates are primitives, so an instance never given them reports 0.0 for both
     * instead of null.
     */
    private double stationsLat;
    private double stationsLng;
    private String stationsName;
    private String stationsType;
    /**
     * Object-typed like the building coordinates, and null until a value is assigned.
     */
    private Object tripDistance;
    /**
     * An int field whose underscore name carries into its accessors, getTrip_time and
     * setTrip_time.
     */
    private int trip_time;

    public String getBuilding() {
        return building;
    }

    /**
     * Returns the stored Object as is; casting it to Double fails at runtime if a String or other
     * type was set.
     */
    public Object getBuildingLat() {
        return buildingLat;
    }

    public Object getBuildingLng() {
        return buildingLng;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public String getCustomService() {
        return customService;
    }

    public double getDiscounts() {
        return discounts;
    }

    public Object getFinalVehicleHour() {
        return finalVehicleHour;
    }

    public Object getFirstVehicleHour() {
        return firstVehicleHour;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public double getPrice() {
        return price;
    }

    public Object getQrcode_path() {
        return qrcode_path;
    }

    public String getRealImgUrl() {
        return realImgUrl;
    }

    public String getRouteDescribe() {
        return routeDescribe;
    }

    public int getRouteId() {
        return routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public int getSerialOrder() {
        return serialOrder;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public int getSpId() {
        return spId;
    }

    public String getStationDescribe() {
        return stationDescribe;
    }

    public int getStationsId() {
        return stationsId;
    }

    public double getStationsLat() {
        return stationsLat;
    }

    public double getStationsLng() {
        return stationsLng;
    }

    public String getStationsName() {
        return stationsName;
    }

    public String getStationsType() {
        return stationsType;
    }

    public Object getTripDistance() {
        return tripDistance;
    }

    public int getTrip_time() {
        return trip_time;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setBuildingLat(Object buildingLat) {
        this.buildingLat = buildingLat;
    }

    public void setBuildingLng(Object buildingLng) {
        this.buildingLng = buildingLng;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public void setCustomService(String customService) {
        this.customService = customService;
    }

    public void setDiscounts(double discounts) {
        this.discounts = discounts;
    }

    public void setFinalVehicleHour(Object finalVehicleHour) {
        this.finalVehicleHour = finalVehicleHour;
    }

    public void setFirstVehicleHour(Object firstVehicleHour) {
        this.firstVehicleHour = firstVehicleHour;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQrcode_path(Object qrcode_path) {
        this.qrcode_path = qrcode_path;
    }

    public void setRealImgUrl(String realImgUrl) {
        this.realImgUrl = realImgUrl;
    }

    public void setRouteDescribe(String routeDescribe) {
        this.routeDescribe = routeDescribe;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setSerialOrder(int serialOrder) {
        this.serialOrder = serialOrder;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public void setStationDescribe(String stationDescribe) {
        this.stationDescribe = stationDescribe;
    }

    public void setStationsId(int stationsId) {
        this.stationsId = stationsId;
    }

    public void setStationsLat(double stationsLat) {
        this.stationsLat = stationsLat;
    }

    public void setStationsLng(double stationsLng) {
        this.stationsLng = stationsLng;
    }

    public void setStationsName(String stationsName) {
        this.stationsName = stationsName;
    }

    public void setStationsType(String stationsType) {
        this.stationsType = stationsType;
    }

    public void setTripDistance(Object tripDistance) {
        this.tripDistance = tripDistance;
    }

    public void setTrip_time(int trip_time) {
        this.trip_time = trip_time;
    }
}
