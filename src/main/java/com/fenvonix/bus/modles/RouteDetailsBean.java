/*
 * Groups one route's header with its stops: a Route object and a List of Station objects, each
 * behind a getter and setter. Route carries the same field set as RouteBean. Station holds one
 * stop's id, name, time, serial order, coordinates and image references. The setters keep the
 * passed references as they are, so later changes to a list handed to setStations show through
 * getStations. Nothing here sorts or checks the stations.
 */
package com.fenvonix.bus.modles;

import java.util.List;

public class RouteDetailsBean {
    /**
     * route : {}
     * stations : [{}]
     */
    private Route route;
    /**
     * Null until setStations runs. An empty list is stored unchanged as well, so callers have to
     * handle both cases.
     */
    private List<Station> stations;

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public List<Station> getStations() {
        return stations;
    }

    /**
     * Stores the reference without copying, so the caller and this bean share one list.
     */
    public void setStations(List<Station> stations) {
        this.stations = stations;
    }

    /**
     * Static nested class, so it can be created without an enclosing RouteDetailsBean. Its
     * accessors do no conversion or validation.
     */
    public static class Route {
        private String busNumber;
        private String routeId;
        private String driverId;
        private String serviceNumberId;
        /**
         * An int rather than a boolean, read through getIsNew. Unset, it reads 0.
         */
        private int isNew;
        private String firstStationName;
        private String firstStationTime;
        private int routeType;
        private String describe;
        private String name;
        private String firstStationId;
        private int operateType;
        private double presentPrice;
        private String busId;
        private int timeType;
        private String lastStationId;
        private String driverMobile;
        private String driverName;
        private String lastStationName;
        private String lastStationTime;
        /**
         * price is a float and presentPrice a double, so they differ in precision: 0.1f widened to
         * double is 0.10000000149011612, not 0.1.
         */
        private float price;
        /**
         * Defaults to false, so a Route whose flag is never set reads as not showing the price.
         */
        private boolean showPrice;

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

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public boolean isShowPrice() {
            return showPrice;
        }

        public void setShowPrice(boolean showPrice) {
            this.showPrice = showPrice;
        }

    }

    /**
     * Static nested holder for one stop. Its own routeId is set separately from the Route's
     * routeId, and nothing here keeps the two equal.
     */
    public static class Station {

        private String routeId;
        /**
         * type is an int with no constants defined here, and it reads 0 until set.
         */
        private int type;
        private String time;
        private String name;
        /**
         * The stations list keeps whatever order it was given; nothing in this class sorts by
         * serialOrder.
         */
        private int serialOrder;
        /**
         * realImgUrl and realImgMap are Strings stored without any format check.
         */
        private String realImgUrl;
        /**
         * lng and lat are separate doubles with no range checks, so swapped calls such as
         * setLng(30.0) and setLat(120.0) are accepted silently.
         */
        private double lng;
        private String realImgMap;
        /**
         * tripTime is an int while time is a String, and neither unit is defined in this class.
         */
        private int tripTime;
        private String stationId;
        private double lat;

        public String getRouteId() {
            return routeId;
        }

        public void setRouteId(String routeId) {
            this.routeId = routeId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSerialOrder() {
            return serialOrder;
        }

        public void setSerialOrder(int serialOrder) {
            this.serialOrder = serialOrder;
        }

        public String getRealImgUrl() {
            return realImgUrl;
        }

        public void setRealImgUrl(String realImgUrl) {
            this.realImgUrl = realImgUrl;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getRealImgMap() {
            return realImgMap;
        }

        public void setRealImgMap(String realImgMap) {
            this.realImgMap = realImgMap;
        }

        public int getTripTime() {
            return tripTime;
        }

        public void setTripTime(int tripTime) {
            this.tripTime = tripTime;
        }

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        /**
         * Returns 0.0 until setLat is called, since double fields default to zero.
         */
        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

    }
}
