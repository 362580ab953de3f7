package com.fenvonix.bus.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

/**
 * Binding for HomeFragment. Both the constructor and unbind always throw, so this class can never
 * produce a usable binding.
 */
public class HomeFragment_ViewBinding implements Unbinder {

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        // The looked-up view is never assigned; the next line throws NullPointerException.
        TitleBar titleBar = Utils.findRequiredViewAsType(source, R.id.name_seach_title, "field 'mTitle'", TitleBar.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        // Throws on every call, with no check of any state.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
