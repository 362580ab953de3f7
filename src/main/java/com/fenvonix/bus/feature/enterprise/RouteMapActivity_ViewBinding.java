/*
 * Butter Knife binding for RouteMapActivity. The constructor looks up the status bar, the route
 * labels and the images in the given root view and writes them into the activity's fields. It then
 * hooks four clickable views to the activity's single onViewClicked handler. unbind must be called
 * once; after it those fields are null and the listeners are removed, and a second call throws.
 */
package com.fenvonix.bus.feature.enterprise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class RouteMapActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses it to detect a repeated call.
   */
  private RouteMapActivity target;

  /**
   * Kept so unbind can detach the listener; the three view fields below are kept for the same
   * reason.
   */
  private View backView;

  private View meLocationView;

  private View busLocationView;

  private View driverCallView;

  @UiThread
  public RouteMapActivity_ViewBinding(final RouteMapActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id, or, for the typed lookups, if the
    // view is of another class. The quoted text names the field in that error.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.tvBusNumber = Utils.findRequiredViewAsType(source, R.id.tv_route_map_bus_number, "field 'tvBusNumber'", TextView.class);
    target.tvFirstStationTime = Utils.findRequiredViewAsType(source, R.id.tv_route_map_first_station_time, "field 'tvFirstStationTime'", TextView.class);
    target.tvFirstStationName = Utils.findRequiredViewAsType(source, R.id.tv_route_map_first_station_name, "field 'tvFirstStationName'", TextView.class);
    target.tvLastStationTime = Utils.findRequiredViewAsType(source, R.id.tv_route_map_last_station_time, "field 'tvLastStationTime'", TextView.class);
    target.tvLastStationName = Utils.findRequiredViewAsType(source, R.id.tv_route_map_last_station_name, "field 'tvLastStationName'", TextView.class);
    target.ivRealImg = Utils.findRequiredViewAsType(source, R.id.iv_route_map_real_img, "field 'ivRealImg'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_line_map_arrow, "field 'ivArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.enterprise_back, "method 'onViewClicked'");
    backView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread's next turn,
    // so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four views share this handler, so onViewClicked must tell them apart by v's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_route_map_me_location, "method 'onViewClicked'");
    meLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_route_map_bus_location, "method 'onViewClicked'");
    busLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_route_map_driver_call, "method 'onViewClicked'");
    driverCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteMapActivity target = this.target;
    // Because target is cleared right after this check, unbind works only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.tvBusNumber = null;
    target.tvFirstStationTime = null;
    target.tvFirstStationName = null;
    target.tvLastStationTime = null;
    target.tvLastStationName = null;
    target.ivRealImg = null;
    target.ivArrow = null;

    // Removing the listeners drops the references they hold to the activity before the view fields
    // are cleared.
    backView.setOnClickListener(null);
    backView = null;
    meLocationView.setOnClickListener(null);
    meLocationView = null;
    busLocationView.setOnClickListener(null);
    busLocationView = null;
    driverCallView.setOnClickListener(null);
    driverCallView = null;
  }
}
