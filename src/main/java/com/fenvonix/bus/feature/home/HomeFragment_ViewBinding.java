/*
 * Fills HomeFragment's view fields from its inflated layout and connects the messages and search
 * icons to onViewClicked. The tapped view is passed along so the handler can tell the two icons
 * apart. A lookup throws with the field's name when an id is missing or has the wrong type, and
 * unbind reverses everything.
 */
package com.fenvonix.bus.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Both views are kept so unbind can detach the click listeners set on them.
     */
    private View messagesView;
    private View searchView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_home_area, "field 'tvArea'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_home_messages, "field 'btnMessages' and method 'onViewClicked'");
        target.btnMessages = Utils.castView(view, R.id.tv_home_messages, "field 'btnMessages'", ImageView.class);
        messagesView = view;
        // The debouncing listener drops a second click that arrives before it re-enables itself on
        // the main thread, so a double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The search icon goes through the same lookup, cast and listener steps as the messages
        // icon.
        view = Utils.findRequiredView(source, R.id.tv_home_search, "field 'btnSearch' and method 'onViewClicked'");
        target.btnSearch = Utils.castView(view, R.id.tv_home_search, "field 'btnSearch'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tabHome = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'tabHome'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) {
            // The first unbind clears target, so a second call fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvArea = null;
        target.btnMessages = null;
        target.btnSearch = null;
        target.tabHome = null;
        target.viewPager = null;

        // Clearing the listeners lets the views drop their reference to the fragment.
        messagesView.setOnClickListener(null);
        messagesView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
