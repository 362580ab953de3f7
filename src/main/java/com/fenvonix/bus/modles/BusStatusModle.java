/*
 * Adds one type string to ModelBase and nothing else.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class BusStatusModle extends ModelBase {

    public String  type;  //推送消息的类型
}
