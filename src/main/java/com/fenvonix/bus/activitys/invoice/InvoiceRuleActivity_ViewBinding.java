/*
 * Fills InvoiceRuleActivity's title bar and web view fields from the given root view, throwing if
 * either id is missing or has the wrong type. unbind clears both fields and may run only once; a
 * second call throws IllegalStateException.
 */
package com.fenvonix.bus.activitys.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.fenvonix.bus.views.web.SafeWebView;

public class InvoiceRuleActivity_ViewBinding implements Unbinder {
	private InvoiceRuleActivity activity;

	@UiThread
	public InvoiceRuleActivity_ViewBinding(InvoiceRuleActivity activity, View source) {
		this.activity = activity;
		activity.tlBar = Utils.findRequiredViewAsType(source, R.id.rule_tl_bar, "field 'tlBar'", TitleBar.class);
		activity.wvWeb = Utils.findRequiredViewAsType(source, R.id.rule_wv_web, "field 'wvWeb'", SafeWebView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		InvoiceRuleActivity target = this.activity;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing this first makes any later unbind fail fast.
		this.activity = null;
		target.tlBar = null;
		target.wvWeb = null;
	}
}
