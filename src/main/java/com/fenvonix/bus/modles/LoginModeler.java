package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

/**
 * 登录model
 */
public class LoginModeler extends ModelBase {
}
