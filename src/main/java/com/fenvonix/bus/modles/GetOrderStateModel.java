/*
 * Extends ModelBase with openId and orderState strings.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class GetOrderStateModel extends ModelBase {
    public String  openId ;
    public String orderState;
}
