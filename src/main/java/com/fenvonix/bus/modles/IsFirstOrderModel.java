/*
 * Adds a boxed isFirstOrder flag; it is null when absent, not false.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class IsFirstOrderModel  extends ModelBase {
    public Boolean isFirstOrder ;
}
