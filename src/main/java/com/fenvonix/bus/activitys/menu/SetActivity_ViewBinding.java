/*
 * Looks up SetActivity's widgets inside a source view and assigns them to the target's fields,
 * then wires five clickable views to the target's handler methods through debouncing click
 * listeners. Each clickable view is kept in a field so that unbind can later detach its listener.
 * unbind clears the target first, so it can succeed only once.
 */
package com.fenvonix.bus.activitys.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.CircleImageView;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  private View informationView;

  private View bindPhoneView;

  private View aboutUsView;

  private View versionView;

  private View exitView;

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception when the id is absent or the view has another type;
    // the quoted description names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.my_money_title, "field 'mTitle'", TitleBar.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.banbenhao = Utils.findRequiredViewAsType(source, R.id.banbenhao, "field 'banbenhao'", TextView.class);
    target.img_touxiang = Utils.findRequiredViewAsType(source, R.id.info_touxiang, "field 'img_touxiang'", CircleImageView.class);
    target.info_name = Utils.findRequiredViewAsType(source, R.id.info_name, "field 'info_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_information, "method 'information'");
    informationView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so information()
    // is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.information();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_phone, "method 'bindPhone'");
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_version, "method 'version'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.version();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_us, "method 'aboutUs'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'exit'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // A null target means this binding was already unbound, so a second call fails here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so the binding stops holding the activity
    // even if a later step throws.
    this.target = null;

    target.mTitle = null;
    target.phone = null;
    target.banbenhao = null;
    target.img_touxiang = null;
    target.info_name = null;

    // Removing each listener drops the anonymous class's reference to target, so the views no
    // longer keep the activity reachable.
    informationView.setOnClickListener(null);
    informationView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
