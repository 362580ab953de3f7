/*
 * Looks up the captcha screen's back button and code input in the inflated view tree and stores
 * them on the activity. Back-button clicks go to its handler through a debouncing listener. unbind
 * reverses all of this and may be called only once.
 */
package com.fenvonix.bus.feature.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.fenvonix.bus.R;

public class CaptchaActivity_ViewBinding implements Unbinder {
  private CaptchaActivity target;

  private View viewBtnBack;

  @UiThread
  public CaptchaActivity_ViewBinding(final CaptchaActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.vciCaptcha = Utils.findRequiredViewAsType(source, R.id.vci_captcha, "field 'vciCaptcha'", VerificationCodeInput.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptchaActivity target = this.target;
    // A second unbind finds the target already cleared and fails fast instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.vciCaptcha = null;

    // Detaching the listener drops the reference it holds to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
