/*
 * Binds SetBaseUrlActivity's seven views by id and sends clicks on five of them to its single
 * onViewClicked method, which tells them apart by view id. The clickable views are the two
 * base-address presets, the two socket presets and the restart button. The two edit fields are
 * bound without listeners. Each clickable view is also kept in its own field so unbind can detach
 * its listener after the activity's fields are cleared. The constructor needs the layout in place
 * because every lookup is required, and unbind may run only once.
 */
package com.fenvonix.bus.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class SetBaseUrlActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, whose null check makes a second unbind throw.
   */
  private SetBaseUrlActivity target;

  /**
   * This and the next four fields keep the clickable views so unbind can remove their listeners
   * once the activity's own fields are null.
   */
  private View viewTvTest;

  private View viewTvRelease;

  private View viewTvSocketTest;

  private View viewTvSocketRelease;

  private View viewBtnRestart;

  @UiThread
  public SetBaseUrlActivity_ViewBinding(final SetBaseUrlActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_test, "field 'tvTest' and method 'onViewClicked'");
    target.tvTest = Utils.castView(view, R.id.tv_test, "field 'tvTest'", TextView.class);
    viewTvTest = view;
    // Debounced so a rapid double tap runs onViewClicked once; the clicked view v is passed
    // through because the switch there needs its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onViewClicked'");
    target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", TextView.class);
    viewTvRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The edit fields get only a typed lookup, because none of their events is handled.
    target.etUrl = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'etUrl'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_socket_test, "field 'tvSocketTest' and method 'onViewClicked'");
    target.tvSocketTest = Utils.castView(view, R.id.tv_socket_test, "field 'tvSocketTest'", TextView.class);
    viewTvSocketTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_socket_release, "field 'tvSocketRelease' and method 'onViewClicked'");
    target.tvSocketRelease = Utils.castView(view, R.id.tv_socket_release, "field 'tvSocketRelease'", TextView.class);
    viewTvSocketRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etSocketUrl = Utils.findRequiredViewAsType(source, R.id.et_socket_url, "field 'etSocketUrl'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_restart, "field 'btnRestart' and method 'onViewClicked'");
    target.btnRestart = Utils.castView(view, R.id.btn_restart, "field 'btnRestart'", Button.class);
    viewBtnRestart = view;
    // The restart button shares the same handler; its branch reads both edit fields and writes
    // them to preferences.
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
    SetBaseUrlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated call fails at the check above.
    this.target = null;

    target.tvTest = null;
    target.tvRelease = null;
    target.etUrl = null;
    target.tvSocketTest = null;
    target.tvSocketRelease = null;
    target.etSocketUrl = null;
    target.btnRestart = null;

    // Each saved view drops its listener and is then released, so no view keeps a path back to the
    // activity.
    viewTvTest.setOnClickListener(null);
    viewTvTest = null;
    viewTvRelease.setOnClickListener(null);
    viewTvRelease = null;
    viewTvSocketTest.setOnClickListener(null);
    viewTvSocketTest = null;
    viewTvSocketRelease.setOnClickListener(null);
    viewTvSocketRelease = null;
    viewBtnRestart.setOnClickListener(null);
    viewBtnRestart = null;
  }
}
