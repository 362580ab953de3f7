/*
 * Connects a SeatAdapter.NormalViewHolder to the seat icon and number views of its row; unbind
 * clears both fields once and throws if called again.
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

public class SeatAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private SeatAdapter.NormalViewHolder target;

  /**
   * Must run on the UI thread, and both ids have to be present in source with the expected types.
   */
  @UiThread
  public SeatAdapter$NormalViewHolder_ViewBinding(SeatAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    target.ivSeat = Utils.findRequiredViewAsType(source, R.id.item_iv_seat, "field 'ivSeat'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.item_tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatAdapter.NormalViewHolder target = this.target;
    // target doubles as the "still bound" flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSeat = null;
    target.tvNum = null;
  }
}
