/*
 * Extends ModelBase with a single public type string.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class DriverZanModel extends ModelBase {
    public String type;
}
