/*
 * Holds route and station detail text over ModelBase: station order and type, route timing,
 * distance, prices, coordinates, service phone and images.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

/*
站点具体信息 model
*/
public class LineDetailsModel   extends ModelBase {

    public String serial_order;
    public String stations_type;
    public String stationDescribe;

    public String routeDescribe; //线路介绍
    public String first_vehicle_hour ; //首班车
    public String final_vehicle_hour ; //未班车
    public String busNumber ; //车辆数目
    public String trip_distance ;  //里程
    public String trip_time;  //时长
    public String real_img ; //图片集合以逗号分割
    public String id;
    public String name;
    public String price;
    public String discounts;
    public String isDiscount;
    public String presentPrice;
    public String stationsId;
    public String stationsName;
    /**
     * Coordinates are strings; parse lat and lng to double before any numeric use.
     */
    public String lat;
    public String lng;
    public String customService; //客服电话
    public String realImgUrl;
}
