/*
 * Connects each view field of a ShuttleOrderAdapter.ViewHolder to the child view with the matching
 * id inside one inflated paid-order row, and later releases them. The constructor does all nine
 * lookups at once, and unbind nulls the same nine fields.
 */
package com.fenvonix.bus.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class ShuttleOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is what makes a repeated unbind
   * throw.
   */
  private ShuttleOrderAdapter.ViewHolder target;

  @UiThread
  public ShuttleOrderAdapter$ViewHolder_ViewBinding(ShuttleOrderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and to be of the stated class (TextView,
    // Button, RelativeLayout or CheckBox); otherwise it fails, and the quoted field name appears
    // in the error message.
    target.tvRouteName = Utils.findRequiredViewAsType(source, R.id.order_tv_route_name, "field 'tvRouteName'", TextView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.tvStartStation = Utils.findRequiredViewAsType(source, R.id.tv_order_first_station, "field 'tvStartStation'", TextView.class);
    target.tvEndStation = Utils.findRequiredViewAsType(source, R.id.tv_order_last_station, "field 'tvEndStation'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.shuttle_paid_money, "field 'tvPrice'", TextView.class);
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.paid_btn_check, "field 'btnCheck'", Button.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttleOrderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second call throws instead of running again.
    this.target = null;

    target.tvRouteName = null;
    target.tvOrderState = null;
    target.tvOrderDate = null;
    target.tvStartStation = null;
    target.tvEndStation = null;
    target.tvPrice = null;
    target.btnCheck = null;
    target.rlDelete = null;
    target.cbSelect = null;
  }
}
