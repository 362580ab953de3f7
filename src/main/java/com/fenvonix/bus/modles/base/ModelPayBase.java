/*
 * Holds a message and a success flag that can only be read, since no setters exist.
 */
package com.fenvonix.bus.modles.base;

public class ModelPayBase {
    private String msg;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
