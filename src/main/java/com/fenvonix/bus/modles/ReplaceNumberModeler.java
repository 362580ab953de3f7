/*
 * ModelBase subtype whose only added field is a success string.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

/**
 * 更换车牌数据
 */
public class ReplaceNumberModeler extends ModelBase {
    public String success;

}
