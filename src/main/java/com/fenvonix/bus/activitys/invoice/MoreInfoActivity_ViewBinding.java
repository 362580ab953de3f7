/*
 * Binds MoreInfoActivity's two edit fields, commit button and title bar, and sends commit taps to
 * the activity's onClick through a debounced listener. The button view is kept here as well as in
 * the activity, because unbind needs it to detach that listener after the activity fields are
 * nulled.
 */
package com.fenvonix.bus.activitys.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.ClearEditText;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class MoreInfoActivity_ViewBinding implements Unbinder {
	private MoreInfoActivity activity;

	private View commitView;

	@UiThread
	public MoreInfoActivity_ViewBinding(final MoreInfoActivity activity, View source) {
		this.activity = activity;
		activity.etRemark = Utils.findRequiredViewAsType(source, R.id.edit_et_remark, "field 'etRemark'", ClearEditText.class);
		activity.etBranch = Utils.findRequiredViewAsType(source, R.id.edit_et_branch, "field 'etBranch'", ClearEditText.class);
		View view = Utils.findRequiredView(source, R.id.more_btn_commit, "field 'btnCommit' and method 'onClick'");
		activity.btnCommit = Utils.castView(view, R.id.more_btn_commit, "field 'btnCommit'", Button.class);
		commitView = view;
		// The listener captures the constructor's final activity argument, so it would keep
		// calling into the activity after unbind if it were not removed there.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		activity.tlBar = Utils.findRequiredViewAsType(source, R.id.more_tl_bar, "field 'tlBar'", TitleBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MoreInfoActivity target = this.activity;
		// Fails on a second unbind, since the activity reference is cleared right below.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;
		target.etRemark = null;
		target.etBranch = null;
		target.btnCommit = null;
		target.tlBar = null;

		commitView.setOnClickListener(null);
		commitView = null;
	}
}
