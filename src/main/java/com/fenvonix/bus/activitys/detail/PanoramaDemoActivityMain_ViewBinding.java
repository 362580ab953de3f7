/*
 * Binds PanoramaDemoActivityMain's single TitleBar field to the view with id choose_seat_title,
 * and nulls it again in unbind. There are no click bindings, so unbind only clears the activity
 * reference and the field, and it may run only once.
 */
package com.fenvonix.bus.activitys.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class PanoramaDemoActivityMain_ViewBinding implements Unbinder {
    private PanoramaDemoActivityMain target;

    @UiThread
    public PanoramaDemoActivityMain_ViewBinding(PanoramaDemoActivityMain target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.choose_seat_title, "field 'mTitle'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PanoramaDemoActivityMain target = this.target;
        // A second unbind call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
    }
}
