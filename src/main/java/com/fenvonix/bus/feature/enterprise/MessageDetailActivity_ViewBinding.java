/*
 * Binds MessageDetailActivity's WebView field, attaches a back-button listener that forwards to
 * onViewClicked, and undoes both in unbind.
 */
package com.fenvonix.bus.feature.enterprise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
    private MessageDetailActivity target;

    private View viewBack;

    @UiThread
    public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id or the view there is not a WebView.
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_message_detail, "field 'tvDetail'", WebView.class);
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
        MessageDetailActivity target = this.target;
        // A second unbind fails here, because the first call sets target to null right after.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDetail = null;

        // Detaching the listener stops a late tap from calling into the closed activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
