package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

/**
 * 验证码
 */
public class VerificationCodeModeler extends ModelBase {

}
