/*
 * ModelBase response carrying a success value and an order id, both as strings.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

/**
 * 签到
 */
public class StartCheckModel extends ModelBase {

    public String success;
    public String orderId;
}
