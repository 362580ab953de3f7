/*
 * Connects InvoiceDetailActivity's three view fields to the views of its layout and clears them
 * again on unbind. The constructor must run after setContentView, because each lookup by id is
 * required and ButterKnife throws an IllegalStateException naming the field if the view is missing
 * or of another type.
 */
package com.fenvonix.bus.activitys.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class InvoiceDetailActivity_ViewBinding implements Unbinder {
  private InvoiceDetailActivity activity;

  @UiThread
  public InvoiceDetailActivity_ViewBinding(InvoiceDetailActivity activity, View source) {
    this.activity = activity;

    activity.tlBar = Utils.findRequiredViewAsType(source, R.id.detail_tl_bar, "field 'tlBar'", TitleBar.class);
    activity.tvInvoice = Utils.findRequiredViewAsType(source, R.id.detail_tv_invoice, "field 'tvInvoice'", TextView.class);
    activity.tvHis = Utils.findRequiredViewAsType(source, R.id.detail_tv_his, "field 'tvHis'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceDetailActivity target = this.activity;
    // A second unbind throws, since the activity reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    target.tlBar = null;
    target.tvInvoice = null;
    target.tvHis = null;
  }
}
