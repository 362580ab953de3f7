/*
 * Extends ModelBase with one public type string only.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class LineCustomModeler extends ModelBase{

    public String type;
}
