/*
 * Binds ShuttleOrderDetailActivity's layout views to its fields and routes clicks on the pay
 * button to toMainActivity. The pay button is looked up once and serves as both a field and a
 * click source, and viewPay keeps it so unbind can detach the listener after clearing all eleven
 * fields.
 */
package com.fenvonix.bus.activitys.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class ShuttleOrderDetailActivity_ViewBinding implements Unbinder {
  private ShuttleOrderDetailActivity target;

  /**
   * Kept only so unbind can remove the pay button's click listener.
   */
  private View viewPay;

  @UiThread
  public ShuttleOrderDetailActivity_ViewBinding(final ShuttleOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_end, "field 'tvEnd'", TextView.class);
    target.tvLineName = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_line, "field 'tvLineName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_date, "field 'tvDate'", TextView.class);
    target.tvBusLineNum = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_bus_num, "field 'tvBusLineNum'", TextView.class);
    target.tvRealPay = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_real_pay, "field 'tvRealPay'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_bus_time, "field 'tvCreateTime'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.shuttle_ll_order_number, "field 'tvOrderNumber'", TextView.class);
    // One required lookup serves both bindings. castView then checks that the same view is a
    // Button before storing it in btnPay.
    view = Utils.findRequiredView(source, R.id.shuttle_btn_pay, "field 'btnPay' and method 'toMainActivity'");
    target.btnPay = Utils.castView(view, R.id.shuttle_btn_pay, "field 'btnPay'", Button.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // toMainActivity takes no View argument, so the clicked view is not passed on. The
        // debounce drops fast repeat taps, so the tab switch and event post run only once for a
        // quick double tap.
        target.toMainActivity();
      }
    });
    target.tlBar = Utils.findRequiredViewAsType(source, R.id.shuttle_order_detail_title, "field 'tlBar'", TitleBar.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.shuttle_tv_bus_state, "field 'tvOrderState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind throw instead
    // of clearing fields twice.
    ShuttleOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart = null;
    target.tvEnd = null;
    target.tvLineName = null;
    target.tvDate = null;
    target.tvBusLineNum = null;
    target.tvRealPay = null;
    target.tvCreateTime = null;
    target.tvOrderNumber = null;
    target.btnPay = null;
    target.tlBar = null;
    target.tvOrderState = null;

    // Detaching the listener releases the anonymous class that captures the activity.
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
