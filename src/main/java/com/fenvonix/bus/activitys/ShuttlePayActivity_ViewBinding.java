/*
 * Finds the views of the shuttle payment screen in a root view, stores them in the activity's
 * fields and routes taps on the pay button to onPay; unbind clears those fields and the listener.
 * The pay button is also kept in viewBtnWxPay, so its listener can still be removed after the
 * activity's field is nulled.
 */
package com.fenvonix.bus.activitys;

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

public class ShuttlePayActivity_ViewBinding implements Unbinder {
  private ShuttlePayActivity target;

  /**
   * The same view as target.btnWxPay, held so unbind can clear its listener.
   */
  private View viewBtnWxPay;

  @UiThread
  public ShuttlePayActivity_ViewBinding(ShuttlePayActivity target) {
    // Searches the whole window through the decor view; setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttlePayActivity_ViewBinding(final ShuttlePayActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.shuttle_pay_title, "field 'titleBar'", TitleBar.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.pay_tv_date, "field 'tvDate'", TextView.class);
    target.tvStartStation = Utils.findRequiredViewAsType(source, R.id.pay_tv_start_station, "field 'tvStartStation'", TextView.class);
    target.tvEndStation = Utils.findRequiredViewAsType(source, R.id.pay_tv_end_station, "field 'tvEndStation'", TextView.class);
    target.tvPresentPrice = Utils.findRequiredViewAsType(source, R.id.pay_tv_present_price, "field 'tvPresentPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.pay_tv_price, "field 'tvPrice'", TextView.class);
    // Looked up once as a View so the field and the listener share one instance; a missing id or a
    // view that is not a Button throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.btn_wx_pay, "field 'btnWxPay' and method 'onPay'");
    target.btnWxPay = Utils.castView(view, R.id.btn_wx_pay, "field 'btnWxPay'", Button.class);
    viewBtnWxPay = view;
    // Debounced: a second tap before the posted re-enable runs is ignored, so a quick double tap
    // does not call onPay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttlePayActivity target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvDate = null;
    target.tvStartStation = null;
    target.tvEndStation = null;
    target.tvPresentPrice = null;
    target.tvPrice = null;
    target.btnWxPay = null;

    // The listener captures the activity, so removing it drops that reference.
    viewBtnWxPay.setOnClickListener(null);
    viewBtnWxPay = null;
  }
}
