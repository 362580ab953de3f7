/*
 * Extends ModelBase with a single public openId string.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class GetChargeStateModel extends ModelBase{
    public String openId ;
}
