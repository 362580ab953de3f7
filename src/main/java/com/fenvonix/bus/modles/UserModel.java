/*
 * ModelBase response wrapping one User; the constructor stores the given reference, null included.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class UserModel extends ModelBase {
    public User user;

    public UserModel(User user) {
        this.user = user;
    }
}
