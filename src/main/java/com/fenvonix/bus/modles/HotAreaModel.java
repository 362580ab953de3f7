/*
 * Extends ModelBase with an int id and a text label.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class HotAreaModel extends ModelBase{

    public int id;
    public String text;
}
