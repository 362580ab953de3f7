/*
 * Adds msg and a success flag kept as a string.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class LoginModel extends ModelBase {
    public String msg;
    public String success;
}
