/*
 * Adds no fields or methods; it is only a distinct ModelBase subtype.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class QueryListModeler extends ModelBase {
}
