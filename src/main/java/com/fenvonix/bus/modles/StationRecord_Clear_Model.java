/*
 * ModelBase response with one success field held as a string, not a boolean.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

/**
 * 清理记录
 */
public class StationRecord_Clear_Model extends ModelBase {

    public String success;
}
