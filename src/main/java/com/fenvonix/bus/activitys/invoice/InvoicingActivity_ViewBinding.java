/*
 * Binds InvoicingActivity's title bar and three text buttons, and routes taps on the buttons to
 * its onClick. Each button view is looked up once as a plain View, cast to TextView for the
 * activity field, kept in a private field here and given a debounced listener. Keeping the view
 * lets unbind detach that listener later. unbind clears the activity fields, removes each listener
 * and drops the kept views, and works only once.
 */
package com.fenvonix.bus.activitys.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class InvoicingActivity_ViewBinding implements Unbinder {
	private InvoicingActivity activity;

	private View tvListView;
	private View tvHisView;
	private View tvRuleView;

	@UiThread
	public InvoicingActivity_ViewBinding(final InvoicingActivity activity, View source) {
		this.activity = activity;
		activity.tlBar = Utils.findRequiredViewAsType(source, R.id.invoicing_tl_bar, "field 'tlBar'", TitleBar.class);
		View view = Utils.findRequiredView(source, R.id.invoicing_tv_list, "field 'tvList' and method 'onClick'");
		activity.tvList = Utils.castView(view, R.id.invoicing_tv_list, "field 'tvList'", TextView.class);
		tvListView = view;
		// DebouncingOnClickListener drops taps that come before its reset runs on the main thread,
		// and the reset is shared by all such listeners, so a quick double tap opens one screen.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.invoicing_tv_his, "field 'tvHisList' and method 'onClick'");
		activity.tvHisList = Utils.castView(view, R.id.invoicing_tv_his, "field 'tvHisList'", TextView.class);
		tvHisView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.invoicing_tv_rule, "field 'tvRule' and method 'onClick'");
		activity.tvRule = Utils.castView(view, R.id.invoicing_tv_rule, "field 'tvRule'", TextView.class);
		tvRuleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		InvoicingActivity target = this.activity;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;
		target.tlBar = null;
		target.tvList = null;
		target.tvHisList = null;
		target.tvRule = null;

		// Removing the listeners matters because each holds the activity through the constructor's
		// final parameter, which nulling this.activity does not reach.
		tvListView.setOnClickListener(null);
		tvListView = null;
		tvHisView.setOnClickListener(null);
		tvHisView = null;
		tvRuleView.setOnClickListener(null);
		tvRuleView = null;
	}
}
