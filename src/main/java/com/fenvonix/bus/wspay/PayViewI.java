/*
 * Receives a payment outcome: success, or an error with a displayable message.
 */
package com.fenvonix.bus.wspay;

public interface PayViewI {

  void paySuccess();

  void payError(String msg);

}
