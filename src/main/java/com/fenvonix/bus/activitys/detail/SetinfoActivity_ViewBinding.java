/*
 * Binds SetinfoActivity's layout views to its fields and sends clicks from four views (the phone
 * row, the verified row, logout and cancel) to the activity's single onViewClicked method. The
 * constructor must run after the activity's layout has been inflated into source, because every
 * lookup is required and fails if an id is missing or its view has the wrong type. unbind reverses
 * both steps: it clears the fields and detaches the four listeners, and a second call throws
 * because target has already been cleared.
 */
package com.fenvonix.bus.activitys.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.CircleImageView;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class SetinfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity so unbind can null its fields; it is set to null in unbind, and that null
   * is what marks the bindings as released.
   */
  private SetinfoActivity target;

  /**
   * This and the next three View fields keep each clickable view so unbind can remove the listener
   * it was given.
   */
  private View viewLogout;

  private View viewPhone;

  private View viewCancel;

  private View viewVerified;

  @UiThread
  public SetinfoActivity_ViewBinding(final SetinfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails fast on a missing id or a type mismatch, so a renamed id in the
    // layout shows up here rather than later.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mTitle'", TitleBar.class);
    target.set_touxiang = Utils.findRequiredViewAsType(source, R.id.set_rl_information, "field 'set_touxiang'", RelativeLayout.class);
    target.img_touxiang = Utils.findRequiredViewAsType(source, R.id.set_info_touxiang, "field 'img_touxiang'", CircleImageView.class);
    target.info_name = Utils.findRequiredViewAsType(source, R.id.set_info_name, "field 'info_name'", TextView.class);
    target.info_phone = Utils.findRequiredViewAsType(source, R.id.set_info_phone, "field 'info_phone'", TextView.class);
    target.info_home = Utils.findRequiredViewAsType(source, R.id.home_location, "field 'info_home'", EditText.class);
    target.info_company_location = Utils.findRequiredViewAsType(source, R.id.compeny_location, "field 'info_company_location'", EditText.class);
    target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
    target.changename = Utils.findRequiredViewAsType(source, R.id.set_rl_bind_name, "field 'changename'", RelativeLayout.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'close'", RelativeLayout.class);
    target.show = Utils.findRequiredViewAsType(source, R.id.show, "field 'show'", RelativeLayout.class);
    target.gerenxinxi = Utils.findRequiredViewAsType(source, R.id.gerenxinxi, "field 'gerenxinxi'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.ebt_message, "field 'message'", EditText.class);
    target.change_sure = Utils.findRequiredViewAsType(source, R.id.change_sure, "field 'change_sure'", Button.class);
    target.tvVerified = Utils.findRequiredViewAsType(source, R.id.set_info_verified, "field 'tvVerified'", TextView.class);
    // All four listeners call the same onViewClicked(v), so that method has to tell the sources
    // apart by v's id. The debouncing listener ignores rapid repeat taps, so one quick double tap
    // does not run logout or cancel twice.
    view = Utils.findRequiredView(source, R.id.set_rl_phone, "method 'onViewClicked'");
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_rl_verified, "method 'onViewClicked'");
    viewVerified = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setinfo_logout, "method 'onViewClicked'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setinfo_cancel, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears target before touching any field, so a repeated unbind throws instead of running on
   * null views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetinfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.set_touxiang = null;
    target.img_touxiang = null;
    target.info_name = null;
    target.info_phone = null;
    target.info_home = null;
    target.info_company_location = null;
    target.start_time = null;
    target.end_time = null;
    target.changename = null;
    target.close = null;
    target.show = null;
    target.gerenxinxi = null;
    target.message = null;
    target.change_sure = null;
    target.tvVerified = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the finished activity.
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewVerified.setOnClickListener(null);
    viewVerified = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
