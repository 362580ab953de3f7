/*
 * Holds broker connection settings: url, port, client id, username, password, topic, an ssl flag
 * and two ints named notify and rate, each behind a plain getter and setter with no validation.
 */
package com.fenvonix.bus.modles;

public class MQTTInfoBean {
    private String url;
    /**
     * Primitive, so an unset port reads as 0 rather than null.
     */
    private int port;
    private String clientId;
    private String username;
    private String password;
    private String topic;
    /**
     * Defaults to 0 when never set; rate behaves the same way.
     */
    private int notify;
    /**
     * Defaults to false; its getter uses the boolean isSsl naming.
     */
    private boolean ssl;
    private int rate;

    public String getClientId() {
        return clientId;
    }

    public int getNotify() {
        return notify;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public int getRate() {
        return rate;
    }

    public String getTopic() {
        return topic;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public boolean isSsl() {
        return ssl;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
