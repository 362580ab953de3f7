/*
 * Contract for starting a payment from server-issued parameters, in two forms by parameter model;
 * outcomes go to the given PayViewI.
 */
package com.fenvonix.bus.wspay;

import android.content.Context;

import com.fenvonix.bus.modles.PayResultModel;
import com.fenvonix.bus.modles.WxPayResultModel;

public interface PayPresenterI {

  // pay
  void pay(WxPayResultModel.ResultBean payParam, Context context, PayViewI payViewI);

  void shuttlePay(PayResultModel payParam, Context context, PayViewI payViewI);
}
