/*
 * ButterKnife binder for BusPositionActivity that only assigns the title bar and the map view.
 * There are no click listeners, so unbind just nulls the two fields.
 */
package com.fenvonix.bus.activitys.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class BusPositionActivity_ViewBinding implements Unbinder {
  private BusPositionActivity target;

  @UiThread
  public BusPositionActivity_ViewBinding(BusPositionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.bus_position_title, "field 'mTitle'", TitleBar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusPositionActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mapView = null;
  }
}
