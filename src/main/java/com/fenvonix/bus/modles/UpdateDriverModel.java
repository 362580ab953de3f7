/*
 * ModelBase response holding a single type string, with no checks on its value.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

/**
 * 刷新司机
 */
public class UpdateDriverModel extends ModelBase {

    public String type;
}
