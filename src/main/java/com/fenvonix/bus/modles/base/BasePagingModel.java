/*
 * Data bean extending BaseModel<T> with two date strings, a long time value and two int record
 * counts; each accessor only reads or writes its own field.
 */
package com.fenvonix.bus.modles.base;

public class BasePagingModel<T> extends BaseModel<T> {
    private String nowDate;
    private String nowDay;
    private long nowTime;
    /**
     * Both counts start at 0, so a response that never sets them reads as zero records.
     */
    private int recordsFiltered;
    private int recordsTotal;

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public String getNowDay() {
        return nowDay;
    }

    public void setNowDay(String nowDay) {
        this.nowDay = nowDay;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public int getRecordsFiltered() {
        return recordsFiltered;
    }

    public void setRecordsFiltered(int recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }
}
