/*
 * ButterKnife binder for BindPhoneActivity. The constructor assigns the title field and wires the
 * tv_change view to change(), and unbind clears the field and that listener.
 */
package com.fenvonix.bus.activitys.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View viewChange;

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.my_coupon_title, "field 'mTitle'", TitleBar.class);
    // The lookup throws if tv_change is absent. The view is kept so unbind can remove its
    // listener, and the debouncing listener drops a rapid second tap.
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'change'");
    viewChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.change();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    viewChange.setOnClickListener(null);
    viewChange = null;
  }
}
