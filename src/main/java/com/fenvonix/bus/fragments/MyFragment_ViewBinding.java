/*
 * Fills fourteen view fields of MyFragment from the given root by id, failing with the named field
 * when a view is missing or of another type, and nulls them all on unbind. It sets no listeners:
 * MyFragment attaches its own click handlers after binding, in initViews, and assigns rootView
 * itself.
 */
package com.fenvonix.bus.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.order = Utils.findRequiredViewAsType(source, R.id.my_order, "field 'order'", TextView.class);
    target.coupon = Utils.findRequiredViewAsType(source, R.id.my_coupon, "field 'coupon'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.my_money, "field 'money'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line_custom, "field 'line'", TextView.class);
    target.rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'rule'", TextView.class);
    target.bind_account = Utils.findRequiredViewAsType(source, R.id.tv_bind_account, "field 'bind_account'", TextView.class);
    target.opinion = Utils.findRequiredViewAsType(source, R.id.opinion_back, "field 'opinion'", TextView.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.my_tv_scan, "field 'tvScan'", TextView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.my_tv_switch, "field 'tvSwitch'", TextView.class);
    target.tvAboutus = Utils.findRequiredViewAsType(source, R.id.about_us, "field 'tvAboutus'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    // head is checked against CircleImageView, every other field against TextView.
    target.head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'head'", CircleImageView.class);
    target.tvInvoice = Utils.findRequiredViewAsType(source, R.id.my_tv_invoicing, "field 'tvInvoice'", TextView.class);
    target.tvVerified = Utils.findRequiredViewAsType(source, R.id.tv_verified, "field 'tvVerified'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's references are released; listeners MyFragment set stay on the views
    // themselves.
    target.order = null;
    target.coupon = null;
    target.money = null;
    target.line = null;
    target.rule = null;
    target.bind_account = null;
    target.opinion = null;
    target.tvScan = null;
    target.tvSwitch = null;
    target.tvAboutus = null;
    target.name = null;
    target.head = null;
    target.tvInvoice = null;
    target.tvVerified = null;
  }
}
