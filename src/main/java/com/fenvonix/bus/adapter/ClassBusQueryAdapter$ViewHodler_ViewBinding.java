/*
 * Looks up the eleven views of one ClassBusQueryAdapter row by id in the inflated item view and
 * assigns them to the holder's fields, and unbind sets all of them back to null. A row view
 * lacking any of these ids cannot be bound, and each instance can be unbound only once.
 */
package com.fenvonix.bus.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class ClassBusQueryAdapter$ViewHodler_ViewBinding implements Unbinder {
  private ClassBusQueryAdapter.ViewHodler target;

  @UiThread
  public ClassBusQueryAdapter$ViewHodler_ViewBinding(ClassBusQueryAdapter.ViewHodler target,
      View source) {
    this.target = target;

    target.tv_line_name = Utils.findRequiredViewAsType(source, R.id.tv_line_name, "field 'tv_line_name'", TextView.class);
    target.tv_line_time = Utils.findRequiredViewAsType(source, R.id.tv_line_time, "field 'tv_line_time'", TextView.class);
    target.tv_start_name = Utils.findRequiredViewAsType(source, R.id.tv_start_name, "field 'tv_start_name'", TextView.class);
    target.tv_end_name = Utils.findRequiredViewAsType(source, R.id.tv_end_name, "field 'tv_end_name'", TextView.class);
    target.tv_start_walk = Utils.findRequiredViewAsType(source, R.id.tv_start_walk, "field 'tv_start_walk'", TextView.class);
    target.tv_end_walk = Utils.findRequiredViewAsType(source, R.id.tv_end_walk, "field 'tv_end_walk'", TextView.class);
    target.tv_start_bus_time = Utils.findRequiredViewAsType(source, R.id.tv_start_bus_time, "field 'tv_start_bus_time'", TextView.class);
    target.tv_end_bus_time = Utils.findRequiredViewAsType(source, R.id.tv_end_bus_time, "field 'tv_end_bus_time'", TextView.class);
    target.tv_start_bus_name = Utils.findRequiredViewAsType(source, R.id.tv_start_bus_name, "field 'tv_start_bus_name'", TextView.class);
    target.tv_end_bus_name = Utils.findRequiredViewAsType(source, R.id.tv_end_bus_name, "field 'tv_end_bus_name'", TextView.class);
    target.iv_w_z = Utils.findRequiredViewAsType(source, R.id.iv_w_z, "field 'iv_w_z'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassBusQueryAdapter.ViewHodler target = this.target;
    // Reading and clearing target before the fields lets a repeated unbind be detected and
    // rejected with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_line_name = null;
    target.tv_line_time = null;
    target.tv_start_name = null;
    target.tv_end_name = null;
    target.tv_start_walk = null;
    target.tv_end_walk = null;
    target.tv_start_bus_time = null;
    target.tv_end_bus_time = null;
    target.tv_start_bus_name = null;
    target.tv_end_bus_name = null;
    target.iv_w_z = null;
  }
}
