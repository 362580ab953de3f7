/*
 * Adds a single type string to ModelBase; nothing else is declared.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

/**
 * 批量删除订单 model
 */
public class BatchDeleteOrdersModel extends ModelBase {
    public String  type;
}
