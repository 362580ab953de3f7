/*
 * Binds the four views of one calendar cell onto a CalendarAdapter.ViewHolder, failing with
 * IllegalStateException when an id is missing or has the wrong type. unbind nulls them again, and
 * a second call throws because the holder reference is cleared first.
 */
package com.fenvonix.bus.activitys.seat.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class CalendarAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CalendarAdapter.ViewHolder holder;

    @UiThread
    public CalendarAdapter$ViewHolder_ViewBinding(CalendarAdapter.ViewHolder viewHolder, View source) {
        this.holder = viewHolder;

        viewHolder.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        // The ids tv_day_money and iv_deleter feed the fields tvPrice and ivDelete, so field names
        // and ids differ here.
        viewHolder.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_day_money, "field 'tvPrice'", TextView.class);
        viewHolder.tvSeatNum = Utils.findRequiredViewAsType(source, R.id.tv_day_seat, "field 'tvSeatNum'", TextView.class);
        viewHolder.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_deleter, "field 'ivDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarAdapter.ViewHolder target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.tvDay = null;
        target.tvPrice = null;
        target.tvSeatNum = null;
        target.ivDelete = null;
    }
}
