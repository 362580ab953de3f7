/*
 * Binds OrderDetailActivity's title, order text fields, support views, payment button, share image
 * and red layout to views in its layout by id, and clears them again in unbind. Two views are also
 * clickable: support_number calls support() and un_support_number calls un_support(), both through
 * debouncing listeners. Those two views are kept in fields of this class so that unbind can remove
 * their listeners after it nulls every activity field. Each lookup is required, so a missing id or
 * a view of the wrong type stops the binding with an exception that names the field.
 */
package com.fenvonix.bus.activitys.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    private OrderDetailActivity target;

    /**
     * These are the only views with listeners, so they are the only ones kept here for unbind to
     * detach.
     */
    private View unSupportNumberView;
    private View supportNumberView;

    @UiThread
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.order_detail_title, "field 'mTitle'", TitleBar.class);
        // The id ll_order_number must hold a TextView; the type is checked when the view is looked
        // up, not when it is first used.
        target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.ll_order_number, "field 'mOrderNumber'", TextView.class);
        target.mLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mLine'", TextView.class);
        target.mStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mStart'", TextView.class);
        target.mEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mEnd'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
        target.mSeatNum = Utils.findRequiredViewAsType(source, R.id.tv_seat_num, "field 'mSeatNum'", TextView.class);
        target.mBusNum = Utils.findRequiredViewAsType(source, R.id.tv_bus_num, "field 'mBusNum'", TextView.class);
        target.mRealPay = Utils.findRequiredViewAsType(source, R.id.tv_real_pay, "field 'mRealPay'", TextView.class);
        target.mPreferentialStatus = Utils.findRequiredViewAsType(source, R.id.tv_preferential_status, "field 'mPreferentialStatus'", TextView.class);
        target.mOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'mOrderState'", TextView.class);
        target.mDriverDistance = Utils.findRequiredViewAsType(source, R.id.tv_driver_distance, "field 'mDriverDistance'", TextView.class);
        target.mJourneyTakes = Utils.findRequiredViewAsType(source, R.id.tv_journey_takes, "field 'mJourneyTakes'", TextView.class);
        target.mBusTime = Utils.findRequiredViewAsType(source, R.id.tv_bus_time, "field 'mBusTime'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
        // The same view is bound both as a field and as a click source, so findRequiredView runs
        // first and castView then types it for the field.
        view = Utils.findRequiredView(source, R.id.support_number, "field 'mSupportNumber' and method 'support'");
        target.mSupportNumber = Utils.castView(view, R.id.support_number, "field 'mSupportNumber'", TextView.class);
        supportNumberView = view;
        // The debouncing listener drops rapid repeated taps, so one quick double tap produces one
        // support() call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.support();
            }
        });
        view = Utils.findRequiredView(source, R.id.un_support_number, "field 'mUnSupportNumber' and method 'un_support'");
        target.mUnSupportNumber = Utils.castView(view, R.id.un_support_number, "field 'mUnSupportNumber'", TextView.class);
        unSupportNumberView = view;
        // Bound the same way as support_number, except that it calls un_support().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.un_support();
            }
        });
        // mSupport and mUnSupport are images with their own ids, separate from the clickable
        // support_number and un_support_number text views; only those text views get listeners
        // here.
        target.mSupport = Utils.findRequiredViewAsType(source, R.id.support, "field 'mSupport'", ImageView.class);
        target.mUnSupport = Utils.findRequiredViewAsType(source, R.id.un_support, "field 'mUnSupport'", ImageView.class);
        target.daojishi = Utils.findRequiredViewAsType(source, R.id.daojishi, "field 'daojishi'", TextView.class);
        // btn_pay is bound only as a field; no click handler is attached to it here.
        target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
        // The id share_red_bug must be a SimpleDraweeView in the layout, or the binding fails.
        target.share_img = Utils.findRequiredViewAsType(source, R.id.share_red_bug, "field 'share_img'", SimpleDraweeView.class);
        target.red = Utils.findRequiredViewAsType(source, R.id.red, "field 'red'", RelativeLayout.class);
        // The field get_ticket_share comes from the id get_ticket, so the field and id names
        // differ.
        target.get_ticket_share = Utils.findRequiredViewAsType(source, R.id.get_ticket, "field 'get_ticket_share'", ImageView.class);
        target.car_num = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'car_num'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderDetailActivity target = this.target;
        // A second unbind call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled so the activity no longer holds views after unbind.
        target.mTitle = null;
        target.mOrderNumber = null;
        target.mLine = null;
        target.mStart = null;
        target.mEnd = null;
        target.mDate = null;
        target.mTime = null;
        target.mSeatNum = null;
        target.mBusNum = null;
        target.mRealPay = null;
        target.mPreferentialStatus = null;
        target.mOrderState = null;
        target.mDriverDistance = null;
        target.mJourneyTakes = null;
        target.mBusTime = null;
        target.mName = null;
        target.mSupportNumber = null;
        target.mUnSupportNumber = null;
        target.mSupport = null;
        target.mUnSupport = null;
        target.daojishi = null;
        target.btn_pay = null;
        target.share_img = null;
        target.red = null;
        target.get_ticket_share = null;
        target.car_num = null;

        // Listeners are detached so the two views no longer hold on to the activity.
        supportNumberView.setOnClickListener(null);
        supportNumberView = null;
        unSupportNumberView.setOnClickListener(null);
        unSupportNumberView = null;
    }
}
