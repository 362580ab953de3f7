/*
 * An empty ModelBase subtype declaring no fields or methods.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class LineDetailsModeler extends ModelBase {

}
