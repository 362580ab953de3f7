package model;

/**
 * A paid trip that can go on an invoice: route, stations, time (epoch ms), price and status
 * ("0" shows the first status icon).
 */
public class InvoiceTrip {
    private String routeName;
    /**
     * Compared as text; only "0" shows the first status icon.
     */
    private String status;
    /**
     * Milliseconds since the epoch, not seconds.
     */
    private long time;
    private double price;
    private String upStation;
    private String downStation;

    public String getRouteName() {
        return routeName;
    }

    public String getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public double getPrice() {
        return price;
    }

    public String getUpStation() {
        return upStation;
    }

    public String getDownStation() {
        return downStation;
    }
}
