/*
 * Connects BookingActivity to its layout: the constructor finds the two annotated views and the
 * five buttons inside source, stores the views on the target, and gives each button a debouncing
 * listener that calls onViewClicked. It keeps the button references so that unbind can detach
 * those listeners and release the activity. A binding can be unbound once.
 */
package com.fenvonix.bus.feature.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.CalendarGridView;

public class BookingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which later calls use as the sign that the bindings were already
     * cleared.
     */
    private BookingActivity target;

    /**
     * Button references are kept only so that unbind can remove their listeners.
     */
    private View viewBack;
    private View viewRule;
    private View viewDay;
    private View viewWeek;
    private View viewMonth;

    @UiThread
    public BookingActivity_ViewBinding(final BookingActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming the field if the id is absent or the view has the
        // wrong type.
        target.cgvBooking = Utils.findRequiredViewAsType(source, R.id.cgv_booking, "field 'cgvBooking'", CalendarGridView.class);
        target.nsvBooking = Utils.findRequiredViewAsType(source, R.id.nsv_booking, "field 'nsvBooking'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.btn_booking_back, "method 'onViewClicked'");
        viewBack = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the next
        // main-thread pass, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                // Uses the final constructor parameter rather than the field, so the call does not
                // depend on the field being non-null.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_booking_rule, "method 'onViewClicked'");
        viewRule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_booking_day, "method 'onViewClicked'");
        viewDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_booking_week, "method 'onViewClicked'");
        viewWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_booking_month, "method 'onViewClicked'");
        viewMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookingActivity target = this.target;
        // A second unbind throws instead of failing later on a null button reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cgvBooking = null;
        target.nsvBooking = null;

        // Removing each listener drops the anonymous class that holds a reference to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRule.setOnClickListener(null);
        viewRule = null;
        viewDay.setOnClickListener(null);
        viewDay = null;
        viewWeek.setOnClickListener(null);
        viewWeek = null;
        viewMonth.setOnClickListener(null);
        viewMonth = null;
    }
}
