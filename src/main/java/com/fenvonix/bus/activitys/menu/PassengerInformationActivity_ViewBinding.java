/*
 * Binds only the title bar of PassengerInformationActivity by id; unbind clears it and rejects a
 * second call.
 */
package com.fenvonix.bus.activitys.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class PassengerInformationActivity_ViewBinding implements Unbinder {
  private PassengerInformationActivity target;

  @UiThread
  public PassengerInformationActivity_ViewBinding(PassengerInformationActivity target, View source) {
    this.target = target;

    // A missing or mistyped view fails here, with the field name in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.passenger_information_title, "field 'mTitle'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerInformationActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitle = null;
  }
}
