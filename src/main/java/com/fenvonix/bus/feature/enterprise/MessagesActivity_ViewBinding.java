/*
 * Binds MessagesActivity's refresh layout, list, tab indicator and empty view by id, attaches a
 * back-button listener that calls onViewClicked, and reverses both in unbind.
 */
package com.fenvonix.bus.feature.enterprise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MessagesActivity_ViewBinding implements Unbinder {
    private MessagesActivity target;

    private View viewBack;

    @UiThread
    public MessagesActivity_ViewBinding(MessagesActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view there has another
        // type, so a layout change that drops one fails at bind time, not later.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swf_message, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", RecyclerView.class);
        target.tabMessage = Utils.findRequiredViewAsType(source, R.id.tab_messages, "field 'tabMessage'", MagicIndicator.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_message_empty, "field 'llEmpty'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.enterprise_back, "method 'onViewClicked'");
        viewBack = view;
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
        MessagesActivity target = this.target;
        // A second unbind throws here, since the first call clears target just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvMessage = null;
        target.tabMessage = null;
        target.llEmpty = null;

        // The back view is held only in this object, so its listener is removed here rather than
        // through the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
