/*
 * Carries obj, returnCou and sxMon as public strings over ModelBase.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class AppIstoreturnModel extends ModelBase {
    public String obj;
    public String returnCou;
    public String sxMon;
}
