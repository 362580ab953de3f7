/*
 * Binds the title bar, the name EditText and the clear icon of SetinfonameActivity's layout to its
 * fields. There are no click bindings here because the activity sets its own listeners; unbind
 * only nulls the three fields.
 */
package com.fenvonix.bus.activitys.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class SetinfonameActivity_ViewBinding implements Unbinder {
  private SetinfonameActivity target;

  @UiThread
  public SetinfonameActivity_ViewBinding(SetinfonameActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mTitle'", TitleBar.class);
    target.change_name = Utils.findRequiredViewAsType(source, R.id.change_name, "field 'change_name'", EditText.class);
    target.clear_name = Utils.findRequiredViewAsType(source, R.id.clear_name, "field 'clear_name'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetinfonameActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.change_name = null;
    target.clear_name = null;
  }
}
