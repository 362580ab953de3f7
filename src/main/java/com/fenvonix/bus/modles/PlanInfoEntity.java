/*
 * Mutable bean for one plan entry: id, name, date, begin and end times, price, discounts, bus
 * number, driver name, route id and good and bad review counts. Each private field has a plain
 * getter and setter with no checks. Int fields therefore read 0 and String fields null until they
 * are set.
 */
package com.fenvonix.bus.modles;

public class PlanInfoEntity {

    private int id;
    private String name;
    private String date;
    private String begintime;
    private String endtime;
    /**
     * price is a String while discounts is an int, so a caller has to parse price before combining
     * the two.
     */
    private String price;
    private int discounts;
    private String busNumber;
    private String driverName;
    /**
     * The accessors keep the underscore names, for example getRoutes_id and setGood_review.
     */
    private int routes_id;
    private int good_review;
    private int bad_review;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getPrice() {
        return price;
    }

    public int getDiscounts() {
        return discounts;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public String getDriverName() {
        return driverName;
    }

    public int getRoutes_id() {
        return routes_id;
    }

    public int getGood_review() {
        return good_review;
    }

    public int getBad_review() {
        return bad_review;
    }

    /**
     * Setters store the given value as is. A negative review count or an empty name is accepted
     * unchanged.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDiscounts(int discounts) {
        this.discounts = discounts;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setRoutes_id(int routes_id) {
        this.routes_id = routes_id;
    }

    public void setGood_review(int good_review) {
        this.good_review = good_review;
    }

    public void setBad_review(int bad_review) {
        this.bad_review = bad_review;
    }
}
