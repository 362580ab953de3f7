/*
 * Binds the title and city TextViews of one record row into a StationRecordAdapter.ViewHolder and
 * releases them in unbind; both views are required, so a row layout lacking either id fails at
 * bind time with an exception.
 */
package com.fenvonix.bus.fragments.bus.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class StationRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StationRecordAdapter.ViewHolder target;

    @UiThread
    public StationRecordAdapter$ViewHolder_ViewBinding(StationRecordAdapter.ViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", TextView.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.item_city_name, "field 'city'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        StationRecordAdapter.ViewHolder target = this.target;
        // Calling unbind a second time throws, since the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.city = null;
    }
}
