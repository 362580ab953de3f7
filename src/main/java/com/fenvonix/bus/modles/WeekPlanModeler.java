package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

/**
 * 周间计划
 */
public class WeekPlanModeler extends ModelBase {

}
