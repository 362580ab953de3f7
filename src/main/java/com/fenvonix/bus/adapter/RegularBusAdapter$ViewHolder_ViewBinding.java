/*
 * Connects a RegularBusAdapter.ViewHolder to the eight views of one row and later cuts those
 * links: the constructor fills the holder's fields, and unbind empties them and may run only once
 * per instance.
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

public class RegularBusAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private RegularBusAdapter.ViewHolder target;

  /**
   * Must run on the UI thread; it looks up each view by id inside source and casts it, so the row
   * layout has to contain all eight ids.
   */
  @UiThread
  public RegularBusAdapter$ViewHolder_ViewBinding(RegularBusAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the id is missing or the view has
    // another type.
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.item_tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.item_tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_start_name = Utils.findRequiredViewAsType(source, R.id.item_tv_start_station, "field 'tv_start_name'", TextView.class);
    target.tv_end_name = Utils.findRequiredViewAsType(source, R.id.item_tv_end_station, "field 'tv_end_name'", TextView.class);
    target.iv_tag = Utils.findRequiredViewAsType(source, R.id.item_iv_his, "field 'iv_tag'", ImageView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.item_tv_money, "field 'tv_money'", TextView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.tvRouteName = Utils.findRequiredViewAsType(source, R.id.item_tv_route_name, "field 'tvRouteName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegularBusAdapter.ViewHolder target = this.target;
    // A second call fails at once rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_start_name = null;
    target.tv_end_name = null;
    target.iv_tag = null;
    target.tv_money = null;
    target.tv_buy = null;
    target.tvRouteName = null;
  }
}
