/*
 * Wires TabOrderFragment's layout to its fields and click handlers: the constructor finds each
 * required view by id, casts it, stores it on the target and attaches a debouncing listener that
 * forwards to onTabClick or onClickEdit. The clickable views are also kept here so unbind can
 * detach their listeners and null every reference, after which a second unbind throws.
 */
package com.fenvonix.bus.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class TabOrderFragment_ViewBinding implements Unbinder {
    private TabOrderFragment target;

    /**
     * Kept only so unbind can remove the listeners set in the constructor.
     */
    private View regularTabView;
    private View shuttleTabView;
    private View editView;

    @UiThread
    public TabOrderFragment_ViewBinding(final TabOrderFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.order_tab_tv_regular, "field 'tabRegular' and method 'onTabClick'");
        target.tabRegular = Utils.castView(view, R.id.order_tab_tv_regular, "field 'tabRegular'", TextView.class);
        regularTabView = view;
        // The clicked view is passed through because onTabClick chooses the tab by its id; the
        // debouncing listener suppresses rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_tab_tv_shuttle, "field 'tabShuttle' and method 'onTabClick'");
        target.tabShuttle = Utils.castView(view, R.id.order_tab_tv_shuttle, "field 'tabShuttle'", TextView.class);
        shuttleTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        // The container and the status bar view are bound without listeners.
        target.fgContainer = Utils.findRequiredViewAsType(source, R.id.order_fg_container, "field 'fgContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.order_tv_edit, "field 'tvEdit' and method 'onClickEdit'");
        target.tvEdit = Utils.castView(view, R.id.order_tv_edit, "field 'tvEdit'", TextView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEdit();
            }
        });
        target.mStatusBar = Utils.findRequiredView(source, R.id.tl_view_bar, "field 'mStatusBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TabOrderFragment target = this.target;
        // A null target means unbind already ran; clearing it before anything else makes a repeat
        // call throw instead of touching nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabRegular = null;
        target.tabShuttle = null;
        target.fgContainer = null;
        target.tvEdit = null;
        target.mStatusBar = null;

        regularTabView.setOnClickListener(null);
        regularTabView = null;
        shuttleTabView.setOnClickListener(null);
        shuttleTabView = null;
        editView.setOnClickListener(null);
        editView = null;
    }
}
