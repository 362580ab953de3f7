/*
 * Serializable holder of two lists of shuttle route entries, shuttleRecommend and shuttleUseds,
 * whose getters and setters read and write the lists by reference. The two nested bean types carry
 * identical fields yet are distinct classes, so a list of one cannot be passed where the other is
 * expected. Every accessor here is a plain field read or write with no validation, copying or null
 * handling.
 */
package com.fenvonix.bus.modles;

import java.io.Serializable;
import java.util.List;

public class ShuttleRecommendModel implements Serializable{

    /**
     * Public as well as exposed through accessors, so code may bypass the setters; it is null
     * until a list is assigned.
     */
    public List<ShuttleRecommendBean> shuttleRecommend;
    /**
     * Public like shuttleRecommend and likewise null until a list is assigned.
     */
    public List<ShuttleUsedsBean> shuttleUseds;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public List<ShuttleRecommendModel.ShuttleRecommendBean> getShuttleRecommend() {
        return shuttleRecommend;
    }

    public List<ShuttleUsedsBean> getShuttleUseds() {
        return shuttleUseds;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible here; null is
     * accepted as is.
     */
    public void setShuttleRecommend(List<ShuttleRecommendBean> shuttleRecommend) {
        this.shuttleRecommend = shuttleRecommend;
    }

    public void setShuttleUseds(List<ShuttleUsedsBean> shuttleUseds) {
        this.shuttleUseds = shuttleUseds;
    }


    /**
     * Field for field the same as ShuttleUsedsBean but a separate type, so turning one into the
     * other means copying each value across.
     */
    public static class ShuttleRecommendBean {

            private String endStationName;
            private String endTime;
            private String interval;
            /**
             * Kept as an int, unlike the string prices; an entry that never had it set reads as 0.
             */
            private int isEableBuy;
            /**
             * Both prices stay strings, so any comparison or sum needs them parsed first.
             */
            private String presentPrice;
            private String price;
            private String routeName;
            /**
             * routesId and snpId are ints, so an entry that never had them set reports 0 for each
             * rather than null.
             */
            private int routesId;
            private String serviceDate;
            private int snpId;
            private String startStationName;
            /**
             * Stored as a string, so its format is whatever the setter received; nothing here
             * parses it.
             */
            private String startTime;

            public String getEndStationName() {
                return endStationName;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getInterval() {
                return interval;
            }

            public int getIsEableBuy() {
                return isEableBuy;
            }

            public String getPresentPrice() {
                return presentPrice;
            }

            public String getPrice() {
                return price;
            }

            public String getRouteName() {
                return routeName;
            }

            public int getRoutesId() {
                return routesId;
            }

            public String getServiceDate() {
                return serviceDate;
            }

            public int getSnpId() {
                return snpId;
            }

            public String getStartStationName() {
                return startStationName;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setEndStationName(String endStationName) {
                this.endStationName = endStationName;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setInterval(String interval) {
                this.interval = interval;
            }

            public void setIsEableBuy(int isEableBuy) {
                this.isEableBuy = isEableBuy;
            }

            public void setPresentPrice(String presentPrice) {
                this.presentPrice = presentPrice;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setRouteName(String routeName) {
                this.routeName = routeName;
            }

            public void setRoutesId(int routesId) {
                this.routesId = routesId;
            }

            public void setServiceDate(String serviceDate) {
                this.serviceDate = serviceDate;
            }

            public void setSnpId(int snpId) {
                this.snpId = snpId;
            }

            public void setStartStationName(String startStationName) {
                this.startStationName = startStationName;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }
    }


    /**
     * One entry of the shuttleUseds list, with the same fields and plain accessors as
     * ShuttleRecommendBean.
     */
    public static class ShuttleUsedsBean {

        private String endStationName;
        private String endTime;
        private String interval;
        /**
         * An int flag like its counterpart in ShuttleRecommendBean; it reads 0 when never set.
         */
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

        public String getEndTime() {
            return endTime;
        }

        public String getInterval() {
            return interval;
        }

        public int getIsEableBuy() {
            return isEableBuy;
        }

        public String getPresentPrice() {
            return presentPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getRouteName() {
            return routeName;
        }

        public int getRoutesId() {
            return routesId;
        }

        public String getServiceDate() {
            return serviceDate;
        }

        public int getSnpId() {
            return snpId;
        }

        public String getStartStationName() {
            return startStationName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setEndStationName(String endStationName) {
            this.endStationName = endStationName;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public void setIsEableBuy(int isEableBuy) {
            this.isEableBuy = isEableBuy;
        }

        public void setPresentPrice(String presentPrice) {
            this.presentPrice = presentPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public void setRoutesId(int routesId) {
            this.routesId = routesId;
        }

        public void setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
        }

        public void setSnpId(int snpId) {
            this.snpId = snpId;
        }

        public void setStartStationName(String startStationName) {
            this.startStationName = startStationName;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
