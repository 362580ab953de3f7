/*
 * Mutable bean for one route, with its bus, driver, first and last stations, prices and int type
 * flags. Each private field has a getter and setter that store and return values unchanged, so
 * unset numbers read 0, booleans false and Strings null. Its fields match RouteDetailsBean.Route
 * one for one in name and type. The two are still separate classes, and no conversion between them
 * is declared here.
 */
package com.fenvonix.bus.modles;

public class RouteBean {

    private String busNumber;
    private String routeId;
    private String driverId;
    private String serviceNumberId;
   
    private String firstStationName;
    private String firstStationTime;
  
   
    /**
     * price is a float and presentPrice a double. Comparing them widens price, so 1.1f becomes
     * 1.100000023841858 rather than 1.1, and an exact equality check between the two can fail.
     */
    private float price;
    private String describe;
    private String name;
    private String firstStationId;
    /**
     * operateType, timeType, routeType and isNew are ints whose codes are not defined in this
     * class. Their getters return them as stored.
     */
    private int operateType;
    private double presentPrice;
    private String busId;
    private int timeType;
    private String lastStationId;
    private String driverMobile;
    private String driverName;
    private String lastStationName;
    private String lastStationTime;
    private int routeType;
    /**
     * showPrice uses the isShowPrice getter form. isNew, despite its name, is an int read through
     * getIsNew.
     */
    private boolean showPrice;
    private int isNew;

    public String getBusNumber() {
        return busNumber;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getServiceNumberId() {
        return serviceNumberId;
    }

    public void setServiceNumberId(String serviceNumberId) {
        this.serviceNumberId = serviceNumberId;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getFirstStationName() {
        return firstStationName;
    }

    public void setFirstStationName(String firstStationName) {
        this.firstStationName = firstStationName;
    }

    public String getFirstStationTime() {
        return firstStationTime;
    }

    public void setFirstStationTime(String firstStationTime) {
        this.firstStationTime = firstStationTime;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public String getLastStationName() {
        return lastStationName;
    }

    public void setLastStationName(String lastStationName) {
        this.lastStationName = lastStationName;
    }

    public String getLastStationTime() {
        return lastStationTime;
    }

    public void setLastStationTime(String lastStationTime) {
        this.lastStationTime = lastStationTime;
    }

    /**
     * Returns the stored float without rounding or formatting.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstStationId() {
        return firstStationId;
    }

    public void setFirstStationId(String firstStationId) {
        this.firstStationId = firstStationId;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public double getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(double presentPrice) {
        this.presentPrice = presentPrice;
    }

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }
    
    public String getLastStationId() {
        return lastStationId;
    }

    public void setLastStationId(String lastStationId) {
        this.lastStationId = lastStationId;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }
}
