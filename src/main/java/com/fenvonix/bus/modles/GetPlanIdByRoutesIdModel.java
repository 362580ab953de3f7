/*
 * Extends ModelBase with one planId string and nothing else.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class GetPlanIdByRoutesIdModel extends ModelBase{
    public String planId;
}
