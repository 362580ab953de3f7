/*
 * Connects each view field of a ShuttleAdapter.ShuttleViewHolder to the child view with the
 * matching id inside one inflated shuttle row, and later releases those references. The
 * constructor does every lookup at once, and unbind nulls the same seven fields; unbind works only
 * once per binding.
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

public class ShuttleAdapter$ShuttleViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is set to null by unbind, and that null is how a second unbind
   * call is detected.
   */
  private ShuttleAdapter.ShuttleViewHolder target;

  @UiThread
  public ShuttleAdapter$ShuttleViewHolder_ViewBinding(ShuttleAdapter.ShuttleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and to be of the stated class; otherwise
    // it fails, and the quoted field name appears in the error message.
    target.itemTvTime = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_time, "field 'itemTvTime'", TextView.class);
    target.itemTvNum = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_number, "field 'itemTvNum'", TextView.class);
    target.itemTvStartStation = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_start_station, "field 'itemTvStartStation'", TextView.class);
    target.itemTvEndStation = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_end_station, "field 'itemTvEndStation'", TextView.class);
    target.itemTvPrice = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_price, "field 'itemTvPrice'", TextView.class);
    target.itemTvIntervalTime = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_interval_time, "field 'itemTvIntervalTime'", TextView.class);
    target.ivHistory = Utils.findRequiredViewAsType(source, R.id.shuttle_iv_history, "field 'ivHistory'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttleAdapter.ShuttleViewHolder target = this.target;
    // A second call lands here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call throws instead of silently nulling
    // again.
    this.target = null;

    target.itemTvTime = null;
    target.itemTvNum = null;
    target.itemTvStartStation = null;
    target.itemTvEndStation = null;
    target.itemTvPrice = null;
    target.itemTvIntervalTime = null;
    target.ivHistory = null;
  }
}
