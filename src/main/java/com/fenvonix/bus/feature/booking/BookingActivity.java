/*
 * Shows a booking screen that fills a CalendarGridView with a seat list parsed from JSON. onCreate
 * must call setContentView before ButterKnife.bind, because binding searches the inflated layout,
 * and bind must run before cgvBooking is used, since the field is null until then. Taps on the
 * five listed buttons reach onViewClicked through the listeners that BookingActivity_ViewBinding
 * installs, and the back button ends the activity.
 */
package com.fenvonix.bus.feature.booking;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.modles.SeatModel;
import com.fenvonix.bus.views.CalendarGridView;

import app.util.GsonUtil;

import java.util.List;

/**
 * Both view fields are package-private so that the binding class in this package can assign them
 * on bind and set them back to null on unbind.
 */
public class BookingActivity extends BaseActivity {


    /**
     * Filled from id cgv_booking; binding throws IllegalStateException if layout_booking lacks
     * that id or the view there is not a CalendarGridView.
     */
    @BindView(R.id.cgv_booking)
    CalendarGridView cgvBooking;
    /**
     * Filled from id nsv_booking under the same rule: the view must exist and be a
     * NestedScrollView.
     */
    @BindView(R.id.nsv_booking)
    NestedScrollView nsvBooking;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Android requires the superclass onCreate to run first, or the activity fails with
        // SuperNotCalledException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_booking);
        // Must follow setContentView: binding before inflation finds no views and throws.
        ButterKnife.bind(this);

        // Styles the status bar with the theme's blue (ImmersionBar's statusBarColor, then init).
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_2ab9ff)
                .init();

        // Fixed seat layout used to fill the calendar grid
        String test = "[{\"col_index\":1,\"row_index\":1,\"is_passageway\":0,\"type\":0,\"seatNum\":1,\"isLock\":false},{\"col_index\":2,\"row_index\":1,\"is_passageway\":0,\"type\":0,\"seatNum\":2,\"isLock\":true},{\"col_index\":3,\"row_index\":1,\"is_passageway\":1,\"type\":0,\"seatNum\":0,\"isLock\":false},{\"col_index\":4,\"row_index\":1,\"is_passageway\":0,\"type\":2,\"seatNum\":3,\"isLock\":true},{\"col_index\":5,\"row_index\":1,\"is_passageway\":0,\"type\":0,\"seatNum\":4,\"isLock\":false},{\"col_index\":1,\"row_index\":2,\"is_passageway\":0,\"type\":0,\"seatNum\":5,\"isLock\":true},{\"col_index\":2,\"row_index\":2,\"is_passageway\":0,\"type\":0,\"seatNum\":6,\"isLock\":true},{\"col_index\":3,\"row_index\":2,\"is_passageway\":1,\"type\":0,\"seatNum\":0,\"isLock\":false},{\"col_index\":4,\"row_index\":2,\"is_passageway\":0,\"type\":3,\"seatNum\":7,\"isLock\":false},{\"col_index\":5,\"row_index\":2,\"is_passageway\":0,\"type\":3,\"seatNum\":8,\"isLock\":true},{\"col_index\":1,\"row_index\":3,\"is_passageway\":0,\"type\":0,\"seatNum\":9,\"isLock\":true},{\"col_index\":2,\"row_index\":3,\"is_passageway\":0,\"type\":0,\"seatNum\":10,\"isLock\":false},{\"col_index\":3,\"row_index\":3,\"is_passageway\":1,\"type\":0,\"seatNum\":0,\"isLock\":false},{\"col_index\":4,\"row_index\":3,\"is_passageway\":0,\"type\":3,\"seatNum\":11,\"isLock\":true},{\"col_index\":5,\"row_index\":3,\"is_passageway\":0,\"type\":3,\"seatNum\":12,\"isLock\":false},{\"col_index\":1,\"row_index\":4,\"is_passageway\":0,\"type\":0,\"seatNum\":13,\"isLock\":false},{\"col_index\":2,\"row_index\":4,\"is_passageway\":0,\"type\":0,\"seatNum\":14,\"isLock\":true},{\"col_index\":3,\"row_index\":4,\"is_passageway\":1,\"type\":0,\"seatNum\":0,\"isLock\":false},{\"col_index\":4,\"row_index\":4,\"is_passageway\":0,\"type\":0,\"seatNum\":15,\"isLock\":false},{\"col_index\":5,\"row_index\":4,\"is_passageway\":0,\"type\":0,\"seatNum\":16,\"isLock\":true},{\"col_index\":1,\"row_index\":5,\"is_passageway\":0,\"type\":0,\"seatNum\":17,\"isLock\":true},{\"col_index\":2,\"row_index\":5,\"is_passageway\":0,\"type\":0,\"seatNum\":18,\"isLock\":false},{\"col_index\":3,\"row_index\":5,\"is_passageway\":1,\"type\":0,\"seatNum\":0,\"isLock\":false},{\"col_index\":4,\"row_index\":5,\"is_passageway\":0,\"type\":0,\"seatNum\":19,\"isLock\":true},{\"col_index\":5,\"row_index\":5,\"is_passageway\":0,\"type\":0,\"seatNum\":20,\"isLock\":false},{\"col_index\":1,\"row_index\":6,\"is_passageway\":0,\"type\":0,\"seatNum\":21,\"isLock\":true},{\"col_index\":2,\"row_index\":6,\"is_passageway\":0,\"type\":0,\"seatNum\":22,\"isLock\":false},{\"col_index\":3,\"row_index\":6,\"is_passageway\":1,\"type\":0,\"seatNum\":0,\"isLock\":false},{\"col_index\":4,\"row_index\":6,\"is_passageway\":0,\"type\":0,\"seatNum\":23,\"isLock\":false},{\"col_index\":5,\"row_index\":6,\"is_passageway\":0,\"type\":0,\"seatNum\":24,\"isLock\":true},{\"col_index\":1,\"row_index\":7,\"is_passageway\":0,\"type\":0,\"seatNum\":25,\"isLock\":true},{\"col_index\":2,\"row_index\":7,\"is_passageway\":0,\"type\":0,\"seatNum\":26,\"isLock\":false},{\"col_index\":3,\"row_index\":7,\"is_passageway\":1,\"type\":0,\"seatNum\":0,\"isLock\":false},{\"col_index\":4,\"row_index\":7,\"is_passageway\":0,\"type\":0,\"seatNum\":27,\"isLock\":false},{\"col_index\":5,\"row_index\":7,\"is_passageway\":0,\"type\":0,\"seatNum\":28,\"isLock\":true},{\"col_index\":1,\"row_index\":8,\"is_passageway\":0,\"type\":0,\"seatNum\":29,\"isLock\":false},{\"col_index\":2,\"row_index\":8,\"is_passageway\":0,\"type\":0,\"seatNum\":30,\"isLock\":false},{\"col_index\":3,\"row_index\":8,\"is_passageway\":1,\"type\":0,\"seatNum\":0,\"isLock\":false},{\"col_index\":4,\"row_index\":8,\"is_passageway\":0,\"type\":0,\"seatNum\":31,\"isLock\":false},{\"col_index\":5,\"row_index\":8,\"is_passageway\":0,\"type\":0,\"seatNum\":32,\"isLock\":false},{\"col_index\":1,\"row_index\":9,\"is_passageway\":0,\"type\":0,\"seatNum\":33,\"isLock\":true},{\"col_index\":2,\"row_index\":9,\"is_passageway\":0,\"type\":0,\"seatNum\":34,\"isLock\":false},{\"col_index\":3,\"row_index\":9,\"is_passageway\":1,\"type\":0,\"seatNum\":0,\"isLock\":false},{\"col_index\":4,\"row_index\":9,\"is_passageway\":0,\"type\":0,\"seatNum\":35,\"isLock\":true},{\"col_index\":5,\"row_index\":9,\"is_passageway\":0,\"type\":0,\"seatNum\":36,\"isLock\":false},{\"col_index\":1,\"row_index\":10,\"is_passageway\":0,\"type\":0,\"seatNum\":37,\"isLock\":false},{\"col_index\":2,\"row_index\":10,\"is_passageway\":0,\"type\":0,\"seatNum\":38,\"isLock\":false},{\"col_index\":3,\"row_index\":10,\"is_passageway\":1,\"type\":0,\"seatNum\":0,\"isLock\":false},{\"col_index\":4,\"row_index\":10,\"is_passageway\":0,\"type\":0,\"seatNum\":39,\"isLock\":false},{\"col_index\":5,\"row_index\":10,\"is_passageway\":0,\"type\":0,\"seatNum\":40,\"isLock\":false},{\"col_index\":1,\"row_index\":11,\"is_passageway\":0,\"type\":0,\"seatNum\":41,\"isLock\":false},{\"col_index\":2,\"row_index\":11,\"is_passageway\":0,\"type\":0,\"seatNum\":42,\"isLock\":false},{\"col_index\":3,\"row_index\":11,\"is_passageway\":1,\"type\":0,\"seatNum\":0,\"isLock\":false},{\"col_index\":4,\"row_index\":11,\"is_passageway\":0,\"type\":0,\"seatNum\":43,\"isLock\":false},{\"col_index\":5,\"row_index\":11,\"is_passageway\":0,\"type\":0,\"seatNum\":44,\"isLock\":false},{\"col_index\":1,\"row_index\":12,\"is_passageway\":0,\"type\":0,\"seatNum\":45,\"isLock\":false},{\"col_index\":2,\"row_index\":12,\"is_passageway\":0,\"type\":0,\"seatNum\":46,\"isLock\":false},{\"col_index\":3,\"row_index\":12,\"is_passageway\":0,\"type\":0,\"seatNum\":47,\"isLock\":false},{\"col_index\":4,\"row_index\":12,\"is_passageway\":0,\"type\":0,\"seatNum\":48,\"isLock\":false},{\"col_index\":5,\"row_index\":12,\"is_passageway\":0,\"type\":0,\"seatNum\":49,\"isLock\":false}]";
        // The anonymous TypeToken subclass keeps the generic List<SeatModel> type at runtime, so
        // Gson builds SeatModel objects; with a raw List it would produce maps instead. The string
        // holds 60 objects, rows 1 to 12 with columns 1 to 5 each, listed row by row, so the list
        // has 60 models in that order.
        List<SeatModel> seatModels = GsonUtil.fromJsonType(test, new TypeToken<List<SeatModel>>() {}.getType());
        // Hands the grid the parsed list together with the value -1 as its second argument; how
        // that value is read is decided inside CalendarGridView.
        cgvBooking.setSeats(seatModels,-1);
    }

    /**
     * One handler serves all five ids; each must name a view in layout_booking, since the binding
     * treats every one as required. A new button needs its id both in this list and as a case
     * below.
     */
    @OnClick({R.id.btn_booking_back, R.id.btn_booking_rule, R.id.btn_booking_day, R.id.btn_booking_week, R.id.btn_booking_month})
    public void onViewClicked( View view ) {
        // Dispatches on the id of the tapped view, which is the button the listener was attached
        // to.
        switch (view.getId()) {
            case R.id.btn_booking_back:
                // Closes this activity, so the previous screen in the task comes back.
                finish();
                break;
            case R.id.btn_booking_rule:
                break;
            case R.id.btn_booking_day:
                break;
            case R.id.btn_booking_week:
                break;
            case R.id.btn_booking_month:
                break;
        }
    }
}
