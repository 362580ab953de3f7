/*
 * Holds one shuttle order's detail: an outer model wrapping a single OrderInfoBean and a loosely
 * typed teXiao value. The bean carries the order's route, station, ticket, price and status
 * fields. Both classes implement Serializable, so the whole graph can be written with Java object
 * serialization, and writing the outer object also writes its bean. Every accessor reads or writes
 * one field with no conversion or checks, so values come back exactly as stored. Unset int fields
 * read as 0, and unset String and Object fields read as null.
 */
package com.fenvonix.bus.modles;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the id is computed from the class shape; adding, removing or
 * retyping a field makes copies serialized before the change fail to read back.
 */
public class ShuttleDetailModel implements Serializable {


    private OrderInfoBean orderInfo;
    /**
     * teXiao is typed Object, so serialization succeeds only if the stored value is itself
     * Serializable; otherwise writeObject throws NotSerializableException. Callers must check its
     * runtime type before casting.
     */
    private Object teXiao;

    /**
     * Returns the bean itself, so changes made through it show up in this model.
     */
    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    /**
     * Replaces the bean reference; after a null is passed, getOrderInfo returns null and callers
     * must handle that.
     */
    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public Object getTeXiao() {
        return teXiao;
    }

    public void setTeXiao(Object teXiao) {
        this.teXiao = teXiao;
    }

    /**
     * As a static nested class it holds no outer reference and can be built and serialized alone,
     * but it must stay Serializable because the outer model holds it in a non-transient field.
     */
    public static class OrderInfoBean implements Serializable {

        private int driverId;
        private String bus_number;
        /**
         * up_station_id is Object while down_station_id is int, so the two station ids cannot be
         * compared directly; callers must first find out what type up_station_id holds.
         */
        private Object up_station_id;
        private int routesId;
        private String down_station_name;
        private int complete;
        private int isCheckTicket;
        /**
         * orderSeats, seatNum and the other Object-typed fields hold whatever value was stored,
         * possibly null, and like teXiao must be Serializable for the bean to serialize.
         */
        private Object orderSeats;
        /**
         * create_time and createTime are separate fields with no code linking them; setting one
         * leaves the other unchanged.
         */
        private String create_time;
        private Object finalTime;
        /**
         * id is a String, unlike the int ids routesId, driverId and passengerId, so it must be
         * compared with equals rather than ==.
         */
        private String id;
        private Object first_stationTime;
        private String routeName;
        private int down_station_id;
        private int enable;
        private Object distance;
        private Object last_stationTime;
        private String now;
        private Object up_station_time;
        private String nonce_str;
        private Object buy_ticket_type;
        /**
         * goodNo and badNo are independent ints; no code here ties them to each other or to
         * evaluation.
         */
        private int goodNo;
        private int passengerId;
        private String up_station_name;
        /**
         * money, ticketPrice, sumPrice and sfMoney are Strings, so any arithmetic needs parsing
         * first, and no code here keeps them consistent with each other or with ticketCount.
         */
        private String money;
        private Object seatNum;
        private Object isFavorable;
        private Object firstTime;
        private String prepay_id;
        private String ticketPrice;
        private Object evaluation;
        private String createTime;
        private int isArchived;
        private int ticketCoupons;
        /**
         * ticketCount and ticketCoupons default to 0 when unset, so a stored 0 cannot be told
         * apart from a missing value.
         */
        private int ticketCount;
        private String sumPrice;
        private Object serviceTime;
        private String bus_order_number;
        private Object serviceDateTime;
        private String driverName;
        /**
         * routeType and routeType1 are two independent int fields; setting one does not change the
         * other.
         */
        private int routeType;
        private Object serviceEndDate;
        private String orderNumber;
        private String serviceDate;
        private int snpId;
        private int routeType1;
        private int badNo;

        /**
         * state, isArchived, isCheckTicket, complete and enable are plain ints; the bean gives
         * their values no meaning and rejects none.
         */
        private int state;
        private String sfMoney;
        private int service_number_plans_id;

        public int getDriverId() {
            return driverId;
        }

        public void setDriverId(int driverId) {
            this.driverId = driverId;
        }

        public String getBus_number() {
            return bus_number;
        }

        public void setBus_number(String bus_number) {
            this.bus_number = bus_number;
        }

        /**
         * Returns the stored Object unchanged; a caller expecting a number must check its runtime
         * type, because nothing here converts it.
         */
        public Object getUp_station_id() {
            return up_station_id;
        }

        public void setUp_station_id(Object up_station_id) {
            this.up_station_id = up_station_id;
        }

        public int getRoutesId() {
            return routesId;
        }

        public void setRoutesId(int routesId) {
            this.routesId = routesId;
        }

        public String getDown_station_name() {
            return down_station_name;
        }

        public void setDown_station_name(String down_station_name) {
            this.down_station_name = down_station_name;
        }

        public int getComplete() {
            return complete;
        }

        public void setComplete(int complete) {
            this.complete = complete;
        }

        public int getIsCheckTicket() {
            return isCheckTicket;
        }

        public void setIsCheckTicket(int isCheckTicket) {
            this.isCheckTicket = isCheckTicket;
        }

        public Object getOrderSeats() {
            return orderSeats;
        }

        public void setOrderSeats(Object orderSeats) {
            this.orderSeats = orderSeats;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public Object getFinalTime() {
            return finalTime;
        }

        public void setFinalTime(Object finalTime) {
            this.finalTime = finalTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getFirst_stationTime() {
            return first_stationTime;
        }

        public void setFirst_stationTime(Object first_stationTime) {
            this.first_stationTime = first_stationTime;
        }

        public String getRouteName() {
            return routeName;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public int getDown_station_id() {
            return down_station_id;
        }

        public void setDown_station_id(int down_station_id) {
            this.down_station_id = down_station_id;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public Object getDistance() {
            return distance;
        }

        public void setDistance(Object distance) {
            this.distance = distance;
        }

        /**
         * now is held as text, and no code here parses it or compares it with the other time
         * fields.
         */
        public String getNow() {
            return now;
        }

        public void setNow(String now) {
            this.now = now;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public Object getBuy_ticket_type() {
            return buy_ticket_type;
        }

        public void setBuy_ticket_type(Object buy_ticket_type) {
            this.buy_ticket_type = buy_ticket_type;
        }

        public int getGoodNo() {
            return goodNo;
        }

        public void setGoodNo(int goodNo) {
            this.goodNo = goodNo;
        }

        public int getPassengerId() {
            return passengerId;
        }

        public void setPassengerId(int passengerId) {
            this.passengerId = passengerId;
        }

        public String getUp_station_name() {
            return up_station_name;
        }

        public void setUp_station_name(String up_station_name) {
            this.up_station_name = up_station_name;
        }

        /**
         * Returns the money text as stored; parsing it, and handling null, is up to the caller.
         */
        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public Object getSeatNum() {
            return seatNum;
        }

        public void setSeatNum(Object seatNum) {
            this.seatNum = seatNum;
        }

        public Object getIsFavorable() {
            return isFavorable;
        }

        public void setIsFavorable(Object isFavorable) {
            this.isFavorable = isFavorable;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getTicketPrice() {
            return ticketPrice;
        }

        public void setTicketPrice(String ticketPrice) {
            this.ticketPrice = ticketPrice;
        }

        public Object getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(Object evaluation) {
            this.evaluation = evaluation;
        }

        public int getIsArchived() {
            return isArchived;
        }

        public void setIsArchived(int isArchived) {
            this.isArchived = isArchived;
        }

        public int getTicketCoupons() {
            return ticketCoupons;
        }

        public void setTicketCoupons(int ticketCoupons) {
            this.ticketCoupons = ticketCoupons;
        }

        public int getTicketCount() {
            return ticketCount;
        }

        public void setTicketCount(int ticketCount) {
            this.ticketCount = ticketCount;
        }

        /**
         * sumPrice is returned as stored text, with no rounding or formatting applied.
         */
        public String getSumPrice() {
            return sumPrice;
        }

        public void setSumPrice(String sumPrice) {
            this.sumPrice = sumPrice;
        }

        public Object getUp_station_time() {
            return up_station_time;
        }

        public void setUp_station_time(Object up_station_time) {
            this.up_station_time = up_station_time;
        }

        public String getBus_order_number() {
            return bus_order_number;
        }

        public void setBus_order_number(String bus_order_number) {
            this.bus_order_number = bus_order_number;
        }

        public Object getServiceDateTime() {
            return serviceDateTime;
        }

        public void setServiceDateTime(Object serviceDateTime) {
            this.serviceDateTime = serviceDateTime;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public int getRouteType() {
            return routeType;
        }

        public void setRouteType(int routeType) {
            this.routeType = routeType;
        }

        public Object getServiceEndDate() {
            return serviceEndDate;
        }

        public void setServiceEndDate(Object serviceEndDate) {
            this.serviceEndDate = serviceEndDate;
        }

        /**
         * orderNumber and bus_order_number are separate Strings with no link between them.
         */
        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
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

        public int getRouteType1() {
            return routeType1;
        }

        /**
         * Overwrites routeType1 only; routeType keeps its own value.
         */
        public void setRouteType1(int routeType1) {
            this.routeType1 = routeType1;
        }

        public Object getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(Object serviceTime) {
            this.serviceTime = serviceTime;
        }

        /**
         * getCreateTime reads createTime, not create_time; the two getters return different
         * fields.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getLast_stationTime() {
            return last_stationTime;
        }

        public void setLast_stationTime(Object last_stationTime) {
            this.last_stationTime = last_stationTime;
        }

        /**
         * firstTime and first_stationTime are separate Object fields; this getter reads only
         * firstTime.
         */
        public Object getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(Object firstTime) {
            this.firstTime = firstTime;
        }

        /**
         * state is returned as the raw int; callers interpret its codes themselves.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getService_number_plans_id() {
            return service_number_plans_id;
        }

        public void setService_number_plans_id(int service_number_plans_id) {
            this.service_number_plans_id = service_number_plans_id;
        }

        public String getSfMoney() {
            return sfMoney;
        }

        public void setSfMoney(String sfMoney) {
            this.sfMoney = sfMoney;
        }

        public int getBadNo() {
            return badNo;
        }

        /**
         * Accepts any int, including negatives; no range is enforced.
         */
        public void setBadNo(int badNo) {
            this.badNo = badNo;
        }
    }
}
