/*
 * Connects EditActivity's annotated view fields to the views of its layout and releases them
 * again. The constructor looks up each view by id under the given root and stores it in the
 * matching field of the target, and unbind clears those fields. The popup views are not covered
 * here; EditActivity finds those itself in bindPopupViews.
 */
package com.fenvonix.bus.activitys.invoice.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.ClearEditText;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class EditActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private EditActivity target;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // has another type, so the layout must contain all twelve views.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.edit_et_title, "field 'etTitle'", ClearEditText.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.edit_btn_commit, "field 'btnCommit'", Button.class);
    target.rgEnterprise = Utils.findRequiredViewAsType(source, R.id.edit_rg_enterprise, "field 'rgEnterprise'", RadioButton.class);
    target.rgPersonal = Utils.findRequiredViewAsType(source, R.id.edit_rg_personal, "field 'rgPersonal'", RadioButton.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.edit_et_num, "field 'etNum'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.edit_et_email, "field 'etEmail'", ClearEditText.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.edit_et_price, "field 'tvPrice'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.edit_tv_more, "field 'tvMore'", TextView.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.edit_rg_type, "field 'rgType'", RadioGroup.class);
    target.llNum = Utils.findRequiredViewAsType(source, R.id.edit_ll_num, "field 'llNum'", LinearLayout.class);
    target.svScroll = Utils.findRequiredViewAsType(source, R.id.edit_scroll, "field 'svScroll'", ScrollView.class);
    target.tlBar = Utils.findRequiredViewAsType(source, R.id.edit_tl_bar, "field 'tlBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditActivity target = this.target;
    // A second call to unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer references its views.
    target.etTitle = null;
    target.btnCommit = null;
    target.rgEnterprise = null;
    target.rgPersonal = null;
    target.etNum = null;
    target.etEmail = null;
    target.tvPrice = null;
    target.tvMore = null;
    target.rgType = null;
    target.llNum = null;
    target.svScroll = null;
    target.tlBar = null;
  }
}
