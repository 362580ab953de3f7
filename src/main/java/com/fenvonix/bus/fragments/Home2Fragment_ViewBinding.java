/*
 * Connects Home2Fragment to its inflated layout: five views are found by id and stored in its
 * fields, and clicks on both tab views go to onTabClick. unbind undoes this by clearing the fields
 * and listeners, and may run only once per binding.
 */
package com.fenvonix.bus.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class Home2Fragment_ViewBinding implements Unbinder {
  private Home2Fragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View regularTabView;

  private View shuttleTabView;

  @UiThread
  public Home2Fragment_ViewBinding(final Home2Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id isn't in the layout, so a
    // layout lacking either tab can't be bound.
    view = Utils.findRequiredView(source, R.id.main_tab_bus_regular, "field 'tabBusRegular' and method 'onTabClick'");
    target.tabBusRegular = Utils.castView(view, R.id.main_tab_bus_regular, "field 'tabBusRegular'", TextView.class);
    regularTabView = view;
    // DebouncingOnClickListener ignores a click that follows another in quick succession, so a
    // fast double tap runs onTabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTabClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_bus_shuttle, "field 'tabBusShuttle' and method 'onTabClick'");
    target.tabBusShuttle = Utils.castView(view, R.id.main_tab_bus_shuttle, "field 'tabBusShuttle'", TextView.class);
    shuttleTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTabClick(clicked);
      }
    });
    target.fgContainer = Utils.findRequiredViewAsType(source, R.id.main_fl_container, "field 'fgContainer'", FrameLayout.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", ImageView.class);
    target.start_img = Utils.findRequiredViewAsType(source, R.id.start_line, "field 'start_img'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Home2Fragment target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabBusRegular = null;
    target.tabBusShuttle = null;
    target.fgContainer = null;
    target.start = null;
    target.start_img = null;

    regularTabView.setOnClickListener(null);
    regularTabView = null;
    shuttleTabView.setOnClickListener(null);
    shuttleTabView = null;
  }
}
