/*
 * Groups two lists of shuttle lines, shuttleRecommend and shuttleUseds, whose beans carry the
 * route, station, time, price and service-date values of one line each. The list fields are public
 * and also have accessors, so callers can read or replace them either way. Getters hand back the
 * stored list itself rather than a copy. The model and both bean classes implement Serializable,
 * so Java serialization also needs the runtime List classes to be Serializable. Lists that were
 * never set read as null, not empty.
 */
package com.fenvonix.bus.modles;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so any field change alters the computed id and breaks reading
 * of earlier serialized copies.
 */
public class ShuttleLinesModel implements Serializable {


    /**
     * Public and mutable: a caller can add to or swap this list without going through
     * setShuttleRecommend, so code here cannot assume its contents stay fixed.
     */
    public List<ShuttleRecommendBean> shuttleRecommend;
    public List<ShuttleUsedsBean> shuttleUseds;

    /**
     * Returns the live list; edits made through it change this model, and a list that was never
     * set comes back as null.
     */
    public List<ShuttleRecommendBean> getShuttleRecommend() {
        return shuttleRecommend;
    }

    public void setShuttleRecommend(List<ShuttleRecommendBean> shuttleRecommend) {
        this.shuttleRecommend = shuttleRecommend;
    }

    public List<ShuttleUsedsBean> getShuttleUseds() {
        return shuttleUseds;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list are seen here.
     */
    public void setShuttleUseds(List<ShuttleUsedsBean> shuttleUseds) {
        this.shuttleUseds = shuttleUseds;
    }

    /**
     * ShuttleRecommendBean and ShuttleUsedsBean declare the same fields and accessors but are
     * separate types, so a list of one cannot be assigned to the other; moving a line between them
     * means copying field by field.
     */
    public static class ShuttleRecommendBean implements Serializable {
        /**
         * endStationName : 龙泉汽车东站
         * endTime : 17:00
         * interval : 08:00-17:00
         * isEableBuy : 0
         * presentPrice : 30.00
         * price : 20
         * routeName : 丽水-龙泉汽车东站线路
         * routesId : 1368
         * serviceDate : 2018-07-02到2018-07-29
         * snpId : 17502
         * startStationName : --
         * startTime : --
         */

        private String endStationName;
        private String endTime;
        /**
         * interval holds a start-end time span as one string, such as "08:00-17:00", apart from
         * endTime; nothing keeps the two consistent.
         */
        private String interval;
        /**
         * isEableBuy is an int that reads as 0 when unset, the same value the sample shows.
         */
        private int isEableBuy;
        /**
         * presentPrice and price are both text ("30.00" and "20" in the sample), so their string
         * order can differ from their numeric order; for example "100" sorts before "30.00". Parse
         * them before comparing.
         */
        private String presentPrice;
        private String price;
        private String routeName;
        private int routesId;
        /**
         * serviceDate holds a whole date range as one string, so callers split it themselves.
         */
        private String serviceDate;
        private int snpId;
        /**
         * startStationName and startTime may hold the placeholder "--", as the sample shows,
         * rather than null.
         */
        private String startStationName;
        private String startTime;

        public String getEndStationName() {
            return endStationName;
        }

        public void setEndStationName(String endStationName) {
            this.endStationName = endStationName;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getInterval() {
            return interval;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public int getIsEableBuy() {
            return isEableBuy;
        }

        public void setIsEableBuy(int isEableBuy) {
            this.isEableBuy = isEableBuy;
        }

        public String getPresentPrice() {
            return presentPrice;
        }

        public void setPresentPrice(String presentPrice) {
            this.presentPrice = presentPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRouteName() {
            return routeName;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public int getRoutesId() {
            return routesId;
        }

        public void setRoutesId(int routesId) {
            this.routesId = routesId;
        }

        public String getServiceDate() {
            return serviceDate;
        }

        public void setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
        }

        public int getSnpId() {
            return snpId;
        }

        public void setSnpId(int snpId) {
            this.snpId = snpId;
        }

        public String getStartStationName() {
            return startStationName;
        }

        public void setStartStationName(String startStationName) {
            this.startStationName = startStationName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Same shape as ShuttleRecommendBean; a field added to one must be added to the other by hand
     * if both lists are to carry it.
     */
    public static class ShuttleUsedsBean implements Serializable {
        /**
         * endStationName : 龙泉汽车东站
         * endTime : 17:00
         * interval : 08:00-17:00
         * isEableBuy : 0
         * presentPrice : 30.00
         * price : 20
         * routeName : 丽水-龙泉汽车东站线路
         * routesId : 1368
         * serviceDate : 2018-07-02到2018-07-29
         * snpId : 17502
         * startStationName : --
         * startTime : --
         */

        private String endStationName;
        private String endTime;
        private String interval;
        private int isEableBuy;
        private String presentPrice;
        private String price;
        private String routeName;
        private int routesId;
        private String serviceDate;
        private int snpId;
        private String startStationName;
        private String startTime;

        public String getEndStationName() {
            return endStationName;
        }

        public void setEndStationName(String endStationName) {
            this.endStationName = endStationName;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getInterval() {
            return interval;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public int getIsEableBuy() {
            return isEableBuy;
        }

        public void setIsEableBuy(int isEableBuy) {
            this.isEableBuy = isEableBuy;
        }

        public String getPresentPrice() {
            return presentPrice;
        }

        public void setPresentPrice(String presentPrice) {
            this.presentPrice = presentPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRouteName() {
            return routeName;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public int getRoutesId() {
            return routesId;
        }

        public void setRoutesId(int routesId) {
            this.routesId = routesId;
        }

        public String getServiceDate() {
            return serviceDate;
        }

        public void setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
        }

        public int getSnpId() {
            return snpId;
        }

        public void setSnpId(int snpId) {
            this.snpId = snpId;
        }

        public String getStartStationName() {
            return startStationName;
        }

        public void setStartStationName(String startStationName) {
            this.startStationName = startStationName;
        }

        /**
         * startTime is kept as text, so both a placeholder like "--" and a clock time such as
         * "08:00" can be stored.
         */
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
