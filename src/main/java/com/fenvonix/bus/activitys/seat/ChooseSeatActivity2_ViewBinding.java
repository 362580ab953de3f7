/*
 * Wires ChooseSeatActivity2 to its layout. The constructor looks up each annotated view in the
 * given root by id, casts it to the field's type and stores it on the activity, and it routes item
 * clicks on the calendar grid to onCalendarClick. unbind reverses this by nulling those fields and
 * removing the grid listener, and it may run only once per binding.
 */
package com.fenvonix.bus.activitys.seat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.MarqueeText;
import com.fenvonix.bus.views.ScrollGridView;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class ChooseSeatActivity2_ViewBinding implements Unbinder {
    private ChooseSeatActivity2 target;

    /**
     * The grid is kept here as well so unbind can still detach its listener after the activity's
     * field has been nulled.
     */
    private View viewSeatGridCalendar;

    @UiThread
    public ChooseSeatActivity2_ViewBinding(final ChooseSeatActivity2 target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the field when the id is absent
        // from the layout or the view has the wrong type.
        target.tlBar = Utils.findRequiredViewAsType(source, R.id.seat_tl_bar, "field 'tlBar'", TitleBar.class);
        target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.seat_tv_ad, "field 'tvMarquee'", MarqueeText.class);
        target.rbDay = Utils.findRequiredViewAsType(source, R.id.seat_rb_day, "field 'rbDay'", RadioButton.class);
        target.rbWeek = Utils.findRequiredViewAsType(source, R.id.seat_rb_week, "field 'rbWeek'", RadioButton.class);
        target.rbMonth = Utils.findRequiredViewAsType(source, R.id.seat_rb_month, "field 'rbMonth'", RadioButton.class);
        target.tvWeekDiscount = Utils.findRequiredViewAsType(source, R.id.seat_tv_week_discount, "field 'tvWeekDiscount'", TextView.class);
        target.tvMonthDiscount = Utils.findRequiredViewAsType(source, R.id.seat_tv_month_discount, "field 'tvMonthDiscount'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.seat_tv_date, "field 'tvDate'", TextView.class);
        // Fetched first as a plain View because it serves both the field and the click handler;
        // the description names both in any error.
        view = Utils.findRequiredView(source, R.id.seat_grid_calendar, "field 'gdCalendar' and method 'onCalendarClick'");
        target.gdCalendar = Utils.castView(view, R.id.seat_grid_calendar, "field 'gdCalendar'", ScrollGridView.class);
        viewSeatGridCalendar = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Passes the raw grid position; the activity and adapter turn it into a day index.
                target.onCalendarClick(parent, itemView, position, id);
            }
        });
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.seat_tv_rule, "field 'tvRule'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.seat_tv_price, "field 'tvPrice'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.seat_tv_count, "field 'tvCount'", TextView.class);
        target.btnOK = Utils.findRequiredViewAsType(source, R.id.seat_btn_ok, "field 'btnOK'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseSeatActivity2 target = this.target;
        // Because target is cleared right after this check, a second unbind call fails here
        // instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlBar = null;
        target.tvMarquee = null;
        target.rbDay = null;
        target.rbWeek = null;
        target.rbMonth = null;
        target.tvWeekDiscount = null;
        target.tvMonthDiscount = null;
        target.tvDate = null;
        target.gdCalendar = null;
        target.tvRule = null;
        target.tvPrice = null;
        target.tvCount = null;
        target.btnOK = null;

        ((AdapterView<?>) viewSeatGridCalendar).setOnItemClickListener(null);
        viewSeatGridCalendar = null;
    }
}
