/*
 * Station record response whose ModelDataBase payload is a list of DataBean entries, each holding
 * a stations string plus lng and lat strings.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelDataBase;

import java.util.List;

/**
 * 站点记录
 */
public class StationRecordModel extends ModelDataBase<List<StationRecordModel.DataBean>> {

    public static class DataBean {

        public String lat;

        public String lng;

        public DataBean() {
        }

        /**
         * Arguments come as stations, lng, lat, so longitude precedes latitude here.
         */
        public DataBean(String stations, String lng, String lat) {
            this.stations = stations;
            this.lng = lng;
            this.lat = lat;
        }

        public String stations;
    }
}
