package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

/**
 * 意见反馈 model
 */
public class FeedbackModeler extends ModelBase {
}
