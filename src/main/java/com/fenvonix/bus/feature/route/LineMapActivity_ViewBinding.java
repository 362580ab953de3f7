/*
 * Attaches the line-map screen's widgets to the activity. Fifteen fields are looked up by id and
 * cast to their declared types, and seven views get debounced click listeners that all call the
 * activity's single onViewClicked(View). Three of the clickable views also become fields, while
 * the other four are held only here so unbind can detach their listeners. unbind clears every
 * field and listener and refuses a second call.
 */
package com.fenvonix.bus.feature.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class LineMapActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private LineMapActivity target;

  /**
   * Each view* field keeps a clickable view so unbind can remove its listener even when the
   * activity has no field for it.
   */
  private View viewLlBuy;

  private View viewBtnGroup;

  private View viewBtnGetoff;

  private View viewBtnBoarding;

  private View viewBtnBusLocation;

  private View viewBtnMyLocation;

  private View viewBtnBack;

  @UiThread
  public LineMapActivity_ViewBinding(final LineMapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class.
    target.tvBoardingTime = Utils.findRequiredViewAsType(source, R.id.tv_line_map_station_boarding_time, "field 'tvBoardingTime'", TextView.class);
    target.tvBoarding = Utils.findRequiredViewAsType(source, R.id.tv_line_map_station_boarding, "field 'tvBoarding'", TextView.class);
    target.tvGetoffTime = Utils.findRequiredViewAsType(source, R.id.tv_line_map_station_getoff_time, "field 'tvGetoffTime'", TextView.class);
    target.tvGetoff = Utils.findRequiredViewAsType(source, R.id.tv_line_map_station_getoff, "field 'tvGetoff'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_line_map_price, "field 'tvPrice'", TextView.class);
    // The buy row is fetched untyped first, so the same view can be both cast into llBuy and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.ll_line_map_buy, "field 'llBuy' and method 'onViewClicked'");
    target.llBuy = Utils.castView(view, R.id.ll_line_map_buy, "field 'llBuy'", LinearLayout.class);
    viewLlBuy = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one from any debounced
    // view is still pending, so quick double taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed along, so the shared handler receives which of the seven
        // sources fired.
        target.onViewClicked(v);
      }
    });
    // btnBuy comes from a different id than llBuy and gets no listener here.
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_line_map_buy, "field 'btnBuy'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_line_map_title, "field 'tvTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_line_map_arrow, "field 'ivArrow'", ImageView.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_line_map_notice, "field 'llNotice'", RelativeLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_line_map_notice, "field 'tvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_line_map_group, "field 'ivGroup' and method 'onViewClicked'");
    target.ivGroup = Utils.castView(view, R.id.btn_line_map_group, "field 'ivGroup'", TextView.class);
    viewBtnGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_line_map_getoff, "field 'ivGetoff' and method 'onViewClicked'");
    target.ivGetoff = Utils.castView(view, R.id.btn_line_map_getoff, "field 'ivGetoff'", ImageView.class);
    viewBtnGetoff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivStationImg = Utils.findRequiredViewAsType(source, R.id.iv_line_map_station_img, "field 'ivStationImg'", ImageView.class);
    target.llAction = Utils.findRequiredViewAsType(source, R.id.ll_line_map_action, "field 'llAction'", LinearLayout.class);
    // From here on only listeners are attached: boarding, bus location, my location and back have
    // no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_line_map_boarding, "method 'onViewClicked'");
    viewBtnBoarding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_line_map_bus_location, "method 'onViewClicked'");
    viewBtnBusLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_line_map_my_location, "method 'onViewClicked'");
    viewBtnMyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_line_map_back, "method 'onViewClicked'");
    viewBtnBack = view;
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
    LineMapActivity target = this.target;
    // Throws on a repeated call, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBoardingTime = null;
    target.tvBoarding = null;
    target.tvGetoffTime = null;
    target.tvGetoff = null;
    target.tvPrice = null;
    target.llBuy = null;
    target.btnBuy = null;
    target.tvTitle = null;
    target.ivArrow = null;
    target.llNotice = null;
    target.tvNotice = null;
    target.ivGroup = null;
    target.ivGetoff = null;
    target.ivStationImg = null;
    target.llAction = null;

    // Listeners are removed after the fields are cleared. Each one captures the activity, so
    // leaving them would keep it reachable from the views.
    viewLlBuy.setOnClickListener(null);
    viewLlBuy = null;
    viewBtnGroup.setOnClickListener(null);
    viewBtnGroup = null;
    viewBtnGetoff.setOnClickListener(null);
    viewBtnGetoff = null;
    viewBtnBoarding.setOnClickListener(null);
    viewBtnBoarding = null;
    viewBtnBusLocation.setOnClickListener(null);
    viewBtnBusLocation = null;
    viewBtnMyLocation.setOnClickListener(null);
    viewBtnMyLocation = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
