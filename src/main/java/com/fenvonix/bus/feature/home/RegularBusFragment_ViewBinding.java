/*
 * Wires RegularBusFragment's two view fields to views found by id in the given root, and unbind
 * sets them back to null.
 */
package com.fenvonix.bus.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.zhpan.bannerview.BannerViewPager;

public class RegularBusFragment_ViewBinding implements Unbinder {
  private RegularBusFragment target;

  @UiThread
  public RegularBusFragment_ViewBinding(RegularBusFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the id, with the field description in the message.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerViewPager.class);
    target.rvRegularBus = Utils.findRequiredViewAsType(source, R.id.rv_regular_bus, "field 'rvRegularBus'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegularBusFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.rvRegularBus = null;
  }
}
