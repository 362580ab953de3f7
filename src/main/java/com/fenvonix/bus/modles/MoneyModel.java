/*
 * Holds one money record: amount, createTime and type, all as text.
 */
package com.fenvonix.bus.modles;

public class MoneyModel {
    public String amount;
    public String createTime;
    public String type;
}
