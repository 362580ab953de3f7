/*
 * Binds the panorama title to the activity and routes debounced taps on the back button to
 * onViewClicked, which closes the screen. unbind undoes both.
 */
package com.fenvonix.bus.feature.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class PanoramaActivity_ViewBinding implements Unbinder {
  private PanoramaActivity target;

  private View viewBtnBack;

  @UiThread
  public PanoramaActivity_ViewBinding(final PanoramaActivity target, View source) {
    this.target = target;

    View view;
    target.tvPanoramaTitle = Utils.findRequiredViewAsType(source, R.id.tv_panorama_title, "field 'tvPanoramaTitle'", TextView.class);
    // The back button has no activity field, so only this binding holds it, for unbind to detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_panorama_back, "method 'onViewClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PanoramaActivity target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPanoramaTitle = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
