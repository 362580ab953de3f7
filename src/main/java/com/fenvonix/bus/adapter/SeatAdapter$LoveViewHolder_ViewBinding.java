/*
 * Connects a SeatAdapter.LoveViewHolder to the seat image and seat number views of its row; unbind
 * clears those two fields, and a second unbind throws.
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

public class SeatAdapter$LoveViewHolder_ViewBinding implements Unbinder {
  private SeatAdapter.LoveViewHolder target;

  /**
   * Both ids must exist in the row layout with these view types, or the lookup fails.
   */
  @UiThread
  public SeatAdapter$LoveViewHolder_ViewBinding(SeatAdapter.LoveViewHolder target, View source) {
    this.target = target;

    target.ivSeat = Utils.findRequiredViewAsType(source, R.id.item_iv_seat, "field 'ivSeat'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.item_tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatAdapter.LoveViewHolder target = this.target;
    // A cleared binder rejects any further unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSeat = null;
    target.tvNum = null;
  }
}
