/*
 * Holds a route search result split into two lists, bus and shuttle, which are exposed through
 * getters only. BusBean has the same eighteen String fields as NameSearchModeler but is not
 * Parcelable. ShuttleBean is a shorter record with up and down station ids and names.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

import java.util.List;

public class RoutesSearchEntity extends ModelBase {

    private List<BusBean> bus;
    private List<ShuttleBean> shuttle;

    /**
     * Returns the stored list itself, or null if none was filled in, so changes made to it alter
     * this entity.
     */
    public List<BusBean> getBus() {
        return bus;
    }

    public List<ShuttleBean> getShuttle() {
        return shuttle;
    }

    public static class BusBean {
        public String destinationBuilding;
        public String originBuilding;
        public String routeId;
        public String originStationId;

        public String oDis;
        public String destinationStationId;
        public String dDis;
        public String Dis;
        public String originStationName;

        public String destinationStationName;
        public String routesName;
        public String serviceDate;
        public String serviceTime;
        public String sTime;
        public String dServiceDate;
        public String dServiceTime;
        public String time_type;
        public String dSTime;
    }

    public static class ShuttleBean {
        public String routeId;
        public String serviceDate;
        public String routesName;
        public String downstationName;
        public String upstationName;
        /**
         * isEableBuy is a String rather than a boolean, so callers compare its text.
         */
        public String isEableBuy;
        public String dis;
        public String downstationId;
        public String upstationId;
    }
}
