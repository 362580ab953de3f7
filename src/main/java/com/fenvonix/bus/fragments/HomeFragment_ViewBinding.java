/*
 * Sets HomeFragment's title bar field from the name_seach_title view in the given root, failing
 * when that view is missing or not a TitleBar, and clears the field on unbind.
 */
package com.fenvonix.bus.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

/**
 * Binding for HomeFragment: its title bar.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.name_seach_title, "field 'mTitle'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // Clearing target first makes a second unbind throw rather than repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitle = null;
    }
}
