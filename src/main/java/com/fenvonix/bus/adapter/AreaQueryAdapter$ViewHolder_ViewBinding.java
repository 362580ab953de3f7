/*
 * Looks up each of the ten row views in an AreaQueryAdapter.ViewHolder by resource id inside the
 * inflated row and stores it in the matching holder field, and unbind later drops those
 * references. The constructor needs the row view that holds every listed id, and each instance can
 * be unbound once.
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

public class AreaQueryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AreaQueryAdapter.ViewHolder target;

  @UiThread
  public AreaQueryAdapter$ViewHolder_ViewBinding(AreaQueryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImgZero = Utils.findRequiredViewAsType(source, R.id.iv_zero, "field 'mImgZero'", ImageView.class);
    target.mOriginle = Utils.findRequiredViewAsType(source, R.id.tv_area_originle, "field 'mOriginle'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_area_name, "field 'name'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'endTime'", TextView.class);
    target.startName = Utils.findRequiredViewAsType(source, R.id.tv_start_name, "field 'startName'", TextView.class);
    target.endName = Utils.findRequiredViewAsType(source, R.id.tv_end_name, "field 'endName'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'money'", TextView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.isNew = Utils.findRequiredViewAsType(source, R.id.is_new, "field 'isNew'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaQueryAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so the bindings of an instance are
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgZero = null;
    target.mOriginle = null;
    target.name = null;
    target.startTime = null;
    target.endTime = null;
    target.startName = null;
    target.endName = null;
    target.money = null;
    target.tv_buy = null;
    target.isNew = null;
  }
}
