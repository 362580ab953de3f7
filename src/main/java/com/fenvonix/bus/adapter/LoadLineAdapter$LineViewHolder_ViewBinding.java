/*
 * Looks up the nine views a LoadLineAdapter.LineViewHolder needs in an inflated row and writes
 * each into the matching holder field, then nulls them again in unbind. The constructor runs on
 * the UI thread and expects every listed id to be present with the stated view class, otherwise
 * the lookup throws. The holder reference is kept only so that unbind can clear those same fields
 * once.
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

public class LoadLineAdapter$LineViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind; that null is what marks the binding as
   * already cleared.
   */
  private LoadLineAdapter.LineViewHolder holder;

  @UiThread
  public LoadLineAdapter$LineViewHolder_ViewBinding(LoadLineAdapter.LineViewHolder holder, View source) {
    this.holder = holder;

    holder.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    holder.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    holder.tv_start_name = Utils.findRequiredViewAsType(source, R.id.tv_start_name, "field 'tv_start_name'", TextView.class);
    holder.tv_end_name = Utils.findRequiredViewAsType(source, R.id.tv_end_name, "field 'tv_end_name'", TextView.class);
    holder.iv_tag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'iv_tag'", ImageView.class);
    holder.iv_bus_tag = Utils.findRequiredViewAsType(source, R.id.iv_bus_tag, "field 'iv_bus_tag'", ImageView.class);
    holder.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    holder.tv_juli = Utils.findRequiredViewAsType(source, R.id.tv_juli, "field 'tv_juli'", TextView.class);
    holder.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadLineAdapter.LineViewHolder holder = this.holder;
    // A second call to unbind finds holder null and throws, so each binding can be cleared only
    // once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tv_start_time = null;
    holder.tv_end_time = null;
    holder.tv_start_name = null;
    holder.tv_end_name = null;
    holder.iv_tag = null;
    holder.iv_bus_tag = null;
    holder.tv_money = null;
    holder.tv_juli = null;
    holder.tv_buy = null;
  }
}
