/*
 * Wires ShuttleBusFragment's rvShuttleBus to the rv_shuttle_bus view in the given root and sets it
 * back to null on unbind.
 */
package com.fenvonix.bus.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class ShuttleBusFragment_ViewBinding implements Unbinder {
  private ShuttleBusFragment target;

  @UiThread
  public ShuttleBusFragment_ViewBinding(ShuttleBusFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks rv_shuttle_bus.
    target.rvShuttleBus = Utils.findRequiredViewAsType(source, R.id.rv_shuttle_bus, "field 'rvShuttleBus'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttleBusFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShuttleBus = null;
  }
}
