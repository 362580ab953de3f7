/*
 * Binds OpinionActivity's title bar and its two input fields by id, and routes debounced clicks on
 * the commit button to commit. unbind clears those fields and the click listener, and throws if it
 * has already been called.
 */
package com.fenvonix.bus.activitys.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class OpinionActivity_ViewBinding implements Unbinder {
  private OpinionActivity target;

  /**
   * Kept so unbind can detach the commit button's listener.
   */
  private View viewCommit;

  @UiThread
  public OpinionActivity_ViewBinding(final OpinionActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.opinion_back_title, "field 'mTitle'", TitleBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.edt_opinion, "field 'mContent'", EditText.class);
    target.mConnect = Utils.findRequiredViewAsType(source, R.id.edt_connect, "field 'mConnect'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    viewCommit = view;
    // Debounced, so a quick double tap does not call commit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mConnect = null;

    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
