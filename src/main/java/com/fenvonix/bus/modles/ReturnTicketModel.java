/*
 * ModelBase subtype whose only added field is a type string.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class ReturnTicketModel extends ModelBase {

    /*
    * success=退票标识
    * type=退票标识
    * */
    public String type;

}
