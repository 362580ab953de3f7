/*
 * Binds a LoginActivity to its layout. The constructor looks up the account and password inputs,
 * the get-code text, the agreement text and button, and the login container in the given source
 * view, then assigns them to the activity's fields. It also attaches debounced click listeners
 * that call the activity's getCode, back and login methods. The three clickable views are kept
 * here so unbind can detach their listeners. unbind can run once; a second call throws.
 */
package com.fenvonix.bus.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which marks the binding as cleared.
   */
  private LoginActivity target;

  private View getCodeView;

  /**
   * The back and login views are not stored on the activity, so these fields are the only handle
   * unbind has on them.
   */
  private View backView;

  private View loginView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws, and the quoted description names the member in that
    // error.
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'mAccount'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mPassword'", EditText.class);
    // get_code is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'getCode'");
    target.mGetCode = Utils.castView(view, R.id.get_code, "field 'mGetCode'", TextView.class);
    getCodeView = view;
    // Debouncing ignores a second tap that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getCode();
      }
    });
    target.agree_message = Utils.findRequiredViewAsType(source, R.id.agree_message, "field 'agree_message'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", Button.class);
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login_content, "field 'llLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_left, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccount = null;
    target.mPassword = null;
    target.mGetCode = null;
    target.agree_message = null;
    target.agree = null;
    target.llLogin = null;

    // Removing the listeners drops their captured reference to the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
