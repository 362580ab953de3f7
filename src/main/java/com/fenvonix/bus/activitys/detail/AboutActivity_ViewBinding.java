/*
 * ButterKnife binder for AboutActivity. The constructor finds the annotated views in the given
 * root and attaches click listeners for the four ids handled by onViewClicked. unbind reverses
 * both steps. The clickable views are kept in fields so their listeners can be detached later, and
 * after one unbind the binder is spent.
 */
package com.fenvonix.bus.activitys.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept only so unbind can clear listeners; tvVersionUpdate's view is both a bound field and a
   * click target.
   */
  private View viewVersionUpdate;

  private View viewService;

  private View viewUa;

  private View viewUp;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has another type, so
    // the layout and the activity fields must match.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.about_title, "field 'mTitle'", TitleBar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_us_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_about_us_version_update, "field 'tvVersionUpdate' and method 'onViewClicked'");
    target.tvVersionUpdate = Utils.castView(view, R.id.tv_about_us_version_update, "field 'tvVersionUpdate'", TextView.class);
    viewVersionUpdate = view;
    // DebouncingOnClickListener drops clicks that come right after a handled one, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pbAboutUs = Utils.findRequiredViewAsType(source, R.id.pb_about_us, "field 'pbAboutUs'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_about_us_service, "method 'onViewClicked'");
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us_ua, "method 'onViewClicked'");
    viewUa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us_up, "method 'onViewClicked'");
    viewUp = view;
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
    AboutActivity target = this.target;
    // A second unbind throws IllegalStateException because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.tvVersion = null;
    target.tvVersionUpdate = null;
    target.pbAboutUs = null;

    viewVersionUpdate.setOnClickListener(null);
    viewVersionUpdate = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewUa.setOnClickListener(null);
    viewUa = null;
    viewUp.setOnClickListener(null);
    viewUp = null;
  }
}
