/*
 * Carries a share payload that Gson reads from JSON. Each @SerializedName pins a field to its JSON
 * key, so a field can be renamed in Java without changing the key it reads. Gson sets the fields
 * directly rather than through the setters. Getters return the stored value and setters overwrite
 * it with no checks. Keys missing from the JSON leave int fields at 0 and String fields at null.
 */
package com.fenvonix.bus.modles;

import com.google.gson.annotations.SerializedName;

public class ShareModel {

    /**
     * success : 0
     * type : 0
     * title : string
     * content : string
     * orderID : string
     * dividedCount : string
     * couponID : string
     * money : string
     * timeout : 1
     */

    @SerializedName("success")
    private int success;
    /**
     * type is an int, so a JSON type of 0 and a missing type both read back as 0.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    /**
     * shareUrl and shareMoney are mapped to JSON keys but do not appear in the sample block above.
     */
    @SerializedName("shareUrl")
    private String shareUrl;
    @SerializedName("orderID")
    private String orderID;
    @SerializedName("dividedCount")
    private String dividedCount;
    @SerializedName("couponID")
    private String couponID;
    @SerializedName("money")
    private String money;
    /**
     * The sample shows timeout as the number 1, but the field is a String; Gson's String adapter
     * takes a JSON number as its text, so it reads back as "1".
     */
    @SerializedName("timeout")
    private String timeout;

    /**
     * shareMoney's accessors sit above its field, and declaration order does not change which key
     * Gson maps to it.
     */
    public int getShareMoney() {
        return shareMoney;
    }

    public void setShareMoney(int shareMoney) {
        this.shareMoney = shareMoney;
    }

    @SerializedName("shareMoney")
    private int shareMoney;


    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getDividedCount() {
        return dividedCount;
    }

    public void setDividedCount(String dividedCount) {
        this.dividedCount = dividedCount;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }
}
