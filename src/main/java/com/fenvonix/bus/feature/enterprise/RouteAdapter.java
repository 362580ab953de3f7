/*
 * Binds each RouteBean to one row of the enterprise route list layout, filling in the bus number,
 * the route name, and the names and times of the first and last stations. The hosting screen owns
 * the list and replaces it.
 */
package com.fenvonix.bus.feature.enterprise;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.RouteBean;

import java.util.List;

public class RouteAdapter extends BaseQuickAdapter<RouteBean, BaseViewHolder> {

    public RouteAdapter(@Nullable List<RouteBean> data) {
        super(R.layout.item_enterprise_route,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RouteBean item) {
        helper.setText(R.id.tv_enterprise_route_bus_number,item.getBusNumber());
        helper.setText(R.id.tv_enterprise_route_first_station_name,item.getFirstStationName());
        // Shows only the first five characters of the time, so "08:30:00" becomes "08:30". A null
        // time, or one shorter than five characters, throws here; the same rule holds for the
        // last-station time below.
        helper.setText(R.id.tv_enterprise_route_first_station_time,item.getFirstStationTime().substring(0,5));
        helper.setText(R.id.tv_enterprise_route_last_station_name,item.getLastStationName());
        helper.setText(R.id.tv_enterprise_route_last_station_time,item.getLastStationTime().substring(0,5));
        helper.setText(R.id.tv_enterprise_route_name,item.getName());
    }
}
