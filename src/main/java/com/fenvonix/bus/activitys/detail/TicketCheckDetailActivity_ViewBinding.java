/*
 * Connects the activity's annotated fields and click handler to views in an inflated layout, as
 * ButterKnife.bind does. The constructor finds each required view by id, casts it to the field's
 * type and stores it on the target. It throws with a message naming the field when a view is
 * missing or has the wrong type. Two buttons get debouncing listeners that forward to
 * onViewClicked, and unbind reverses all of this and may run only once.
 */
package com.fenvonix.bus.activitys.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class TicketCheckDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here is how a second unbind is detected.
     */
    private TicketCheckDetailActivity target;

    /**
     * The two click views are kept only so that unbind can remove their listeners.
     */
    private View busLocationView;
    private View groupView;

    @UiThread
    public TicketCheckDetailActivity_ViewBinding(final TicketCheckDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.area_order_detail_title, "field 'mTitle'", TitleBar.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_ticket_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_ticket_check_time, "field 'tvTime'", TextView.class);
        target.tvSeat = Utils.findRequiredViewAsType(source, R.id.tv_ticket_check_seat, "field 'tvSeat'", TextView.class);
        target.gif1 = Utils.findRequiredViewAsType(source, R.id.gif1, "field 'gif1'", SimpleDraweeView.class);
        target.tvRouteName = Utils.findRequiredViewAsType(source, R.id.tv_ticket_check_route_name, "field 'tvRouteName'", TextView.class);
        target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_ticket_check_driver_name, "field 'tvDriverName'", TextView.class);
        target.tvSoonerOrLater = Utils.findRequiredViewAsType(source, R.id.tv_ticket_sooner_or_later, "field 'tvSoonerOrLater'", TextView.class);
        target.tvRouteFullName = Utils.findRequiredViewAsType(source, R.id.tv_ticket_check_route_full_name, "field 'tvRouteFullName'", TextView.class);
        target.tvFirstStationName = Utils.findRequiredViewAsType(source, R.id.tv_ticket_check_first_station_name, "field 'tvFirstStationName'", TextView.class);
        target.tvLastStationName = Utils.findRequiredViewAsType(source, R.id.tv_ticket_check_last_station_name, "field 'tvLastStationName'", TextView.class);
        target.ivSoonerOrLater = Utils.findRequiredViewAsType(source, R.id.iv_ticket_check_sooner_or_later, "field 'ivSoonerOrLater'", ImageView.class);
        target.llSeat = Utils.findRequiredViewAsType(source, R.id.ll_ticket_check_seat, "field 'llSeat'", LinearLayout.class);
        target.rlDriver = Utils.findRequiredViewAsType(source, R.id.rl_ticket_check_driver, "field 'rlDriver'", RelativeLayout.class);
        // This view is both a field and a click target, so it is found untyped first and then
        // cast, and the message names both uses.
        view = Utils.findRequiredView(source, R.id.btn_ticket_check_bus_location, "field 'btnTicketCheckBusLocation' and method 'onViewClicked'");
        target.btnTicketCheckBusLocation = Utils.castView(view, R.id.btn_ticket_check_bus_location, "field 'btnTicketCheckBusLocation'", LinearLayout.class);
        busLocationView = view;
        // DebouncingOnClickListener drops taps that arrive before the main thread has finished
        // handling the previous one, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", FrameLayout.class);
        // The group button has no field and is bound only for its click.
        view = Utils.findRequiredView(source, R.id.btn_ticket_check_group, "method 'onViewClicked'");
        groupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TicketCheckDetailActivity target = this.target;
        // A second unbind throws here instead of failing later on the already cleared listener
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so that the activity no longer holds its views after unbinding.
        target.mTitle = null;
        target.tvOrderNumber = null;
        target.tvTime = null;
        target.tvSeat = null;
        target.gif1 = null;
        target.tvRouteName = null;
        target.tvDriverName = null;
        target.tvSoonerOrLater = null;
        target.tvRouteFullName = null;
        target.tvFirstStationName = null;
        target.tvLastStationName = null;
        target.ivSoonerOrLater = null;
        target.llSeat = null;
        target.rlDriver = null;
        target.btnTicketCheckBusLocation = null;
        target.bannerContainer = null;

        // The listeners are removed so the views stop holding the debouncing listeners, which
        // reference the target.
        busLocationView.setOnClickListener(null);
        busLocationView = null;
        groupView.setOnClickListener(null);
        groupView = null;
    }
}
