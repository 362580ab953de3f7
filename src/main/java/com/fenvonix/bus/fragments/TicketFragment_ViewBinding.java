/*
 * Binds TicketFragment's views: the TitleBar and XListView, the all, paid and passengers order
 * views with their line views, the delete layout and ll_no_detail, and the delete, delete-all and
 * qianwanggoupiao views. Each clickable view gets a debouncing listener that calls a no-argument
 * method on the target and is kept here as well so unbind can remove it. unbind nulls every field
 * the constructor set and throws if run a second time.
 */
package com.fenvonix.bus.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.fenvonix.bus.views.xlistview.XListView;

public class TicketFragment_ViewBinding implements Unbinder {

    private TicketFragment target;

    /**
     * Only views given listeners are kept, so unbind can clear exactly those; the line views and
     * layouts need nothing beyond nulling the target fields.
     */
    private View allOrderView;
    private View paidOrderView;
    private View passengersOrderView;
    private View deleteView;
    private View deleteAllView;
    private View ticketBuyView;

    @UiThread
    public TicketFragment_ViewBinding(final TicketFragment target, View view) {
        this.target = target;

        View viewSource;
        // findRequiredViewAsType looks up and casts in one step for views without click handlers;
        // clickable views use findRequiredView and then castView so the untyped view can be kept
        // for its listener.
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.myorder_title, "field 'mTitle'", TitleBar.class);
        target.mListView = Utils.findRequiredViewAsType(view, R.id.list_order, "field 'mListView'", XListView.class);
        viewSource = Utils.findRequiredView(view, R.id.tv_all_order, "field 'mAllOrder' and method 'allOrder'");
        target.mAllOrder = Utils.castView(viewSource, R.id.tv_all_order, "field 'mAllOrder'", TextView.class);
        allOrderView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.allOrder();
            }
        });
        viewSource = Utils.findRequiredView(view, R.id.tv_paid_order, "field 'mPaidOrder' and method 'paidOrder'");
        target.mPaidOrder = Utils.castView(viewSource, R.id.tv_paid_order, "field 'mPaidOrder'", TextView.class);
        paidOrderView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.paidOrder();
            }
        });
        viewSource = Utils.findRequiredView(view, R.id.tv_passengers_order, "field 'mPassengersOrder' and method 'passengersOrder'");
        target.mPassengersOrder = Utils.castView(viewSource, R.id.tv_passengers_order, "field 'mPassengersOrder'", TextView.class);
        passengersOrderView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.passengersOrder();
            }
        });
        // The three line views are stored as plain View, so no cast is needed.
        viewSource = Utils.findRequiredView(view, R.id.all_order_line, "field 'mAllOrderLine'");
        target.mAllOrderLine = viewSource;
        viewSource = Utils.findRequiredView(view, R.id.paid_order_line, "field 'mPaidOrderLine'");
        target.mPaidOrderLine = viewSource;
        viewSource = Utils.findRequiredView(view, R.id.passengers_order_line, "field 'mPassengersOrderLine'");
        target.mPassengersOrderLine = viewSource;
        target.mDeteleLayout = Utils.findRequiredViewAsType(view, R.id.ll_delete, "field 'mDeteleLayout'", LinearLayout.class);
        target.ll_no_detail = Utils.findRequiredViewAsType(view, R.id.ll_no_detail, "field 'll_no_detail'", LinearLayout.class);
        viewSource = Utils.findRequiredView(view, R.id.btn_delete, "field 'mDetele' and method 'delete'");
        target.mDetele = Utils.castView(viewSource, R.id.btn_delete, "field 'mDetele'", Button.class);
        deleteView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delete();
            }
        });
        viewSource = Utils.findRequiredView(view, R.id.btn_all, "field 'btnAll' and method 'deleteAll'");
        target.btnAll = Utils.castView(viewSource, R.id.btn_all, "field 'btnAll'", Button.class);
        deleteAllView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteAll();
            }
        });
        // This view has a click method but no field, so only the listener reference is kept.
        viewSource = Utils.findRequiredView(view, R.id.qianwanggoupiao, "method 'qianwanggoupiao'");
        ticketBuyView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.qianwanggoupiao();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        TicketFragment target = this.target;
        // A null target means unbind already ran; nulling it first makes any repeat call fail
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mListView = null;
        target.mAllOrder = null;
        target.mPaidOrder = null;
        target.mPassengersOrder = null;
        target.mAllOrderLine = null;
        target.mPaidOrderLine = null;
        target.mPassengersOrderLine = null;
        target.mDeteleLayout = null;
        target.ll_no_detail = null;
        target.mDetele = null;
        target.btnAll = null;
        // Listeners are removed through the kept views, not the target fields, because those were
        // just nulled above.
        allOrderView.setOnClickListener(null);
        allOrderView = null;
        paidOrderView.setOnClickListener(null);
        paidOrderView = null;
        passengersOrderView.setOnClickListener(null);
        passengersOrderView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        deleteAllView.setOnClickListener(null);
        deleteAllView = null;
        ticketBuyView.setOnClickListener(null);
        ticketBuyView = null;


    }
}
