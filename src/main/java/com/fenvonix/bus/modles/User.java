/*
 * Mutable user record of profile, contact, identity, balance and session token fields, each with a
 * plain getter and setter and no validation.
 */
package com.fenvonix.bus.modles;

public class User {

    private String create_time;
    private String headPhoto;
    private int id;
    private String idCardNumber;
    /**
     * Both boolean flags default to false and are read through isIs-prefixed getters,
     * isIsFirstOrder and isIsOld.
     */
    private boolean isFirstOrder;
    private boolean isOld;
    private String mobile;
    /**
     * Stored as a double but written only through setMoney(int), so values assigned that way are
     * whole numbers.
     */
    private double money;
    /**
     * nickName and nickname are two independent fields with their own accessors; setting one
     * leaves the other unchanged.
     */
    private String nickName;
    private String nickname;
    private String realName;
    /**
     * Held as an int code that reads 0 until set.
     */
    private int sex;
    /**
     * A plain string with no checks, null until set.
     */
    private String token;
    private String userStatus;

    public String getCreate_time() {
        return create_time;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public int getId() {
        return id;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public double getMoney() {
        return money;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealName() {
        return realName;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public boolean isIsFirstOrder() {
        return isFirstOrder;
    }

    public boolean isIsOld() {
        return isOld;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setIsFirstOrder(boolean isFirstOrder) {
        this.isFirstOrder = isFirstOrder;
    }

    public void setIsOld(boolean isOld) {
        this.isOld = isOld;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The int argument widens to double: setMoney(12) makes getMoney() return 12.0, and a
     * fractional amount cannot be passed in.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
