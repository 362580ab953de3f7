/*
 * Adds a private int row, read-only via getRow and zero if unset.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class CheckTicketEntity extends ModelBase{
    private int row ;

    public int getRow() {
        return row;
    }
}
