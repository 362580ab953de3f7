/*
 * Holds a money balance as text and a page of MoneyModel records with counts.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

import java.util.List;

public class MyMoneyModel extends ModelBase {

    public String money;
    public List<MoneyModel> data;
    public String recordsFiltered;
    public String recordsTotal;

}
