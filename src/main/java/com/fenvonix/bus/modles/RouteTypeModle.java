/*
 * ModelBase subtype adding one int, partyRouteType, whose codes the field comment lists.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class RouteTypeModle extends ModelBase {
    public int partyRouteType;//0是普通用户，1是学生，2是老年人，3是残疾人

}
