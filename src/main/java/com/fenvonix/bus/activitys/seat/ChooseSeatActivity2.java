/*
 * Shows a seat-booking screen for one route: route and stop details arrive as Intent extras, the
 * seat presenter loads a week plan for the route id, and the result fills a calendar grid whose
 * day cells open a seat dialog when tapped. onCreate inflates the layout, binds the views and
 * reads the extras. onStart builds the title bar and a fresh calendar adapter, then asks the
 * presenter for the plan. The presenter answers through the SeatPlanView callbacks
 * onWeekPlanLoaded and onLoadFailed, and getContext gives it this activity.
 */
package com.fenvonix.bus.activitys.seat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import seatplan.SeatPlanView;
import seatplan.SeatPresenter;
import seatplan.SeatSelection;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.mvpbase.BaseActivity;
import com.fenvonix.bus.activitys.seat.adapter.CalendarAdapter;
import com.fenvonix.bus.modles.WeekPlanModel;
import com.fenvonix.bus.views.MarqueeText;
import com.fenvonix.bus.views.ScrollGridView;
import com.fenvonix.bus.views.dialog.SeatDialog;
import com.fenvonix.bus.views.titlebar.TitleBar;

import listener.BackClickListener;

public class ChooseSeatActivity2 extends BaseActivity<SeatPlanView,SeatPresenter> implements SeatPlanView{

    @BindView(R.id.seat_btn_ok)
    Button btnOK;
    @BindView(R.id.seat_tl_bar)
    TitleBar tlBar;
    @BindView(R.id.seat_grid_calendar)
    ScrollGridView gdCalendar;
    @BindView(R.id.seat_tv_date)
    TextView tvDate;
    @BindView(R.id.seat_tv_count)
    TextView tvCount;
    @BindView(R.id.seat_tv_price)
    TextView tvPrice;
    @BindView(R.id.seat_tv_ad)
    MarqueeText tvMarquee;
    @BindView(R.id.seat_rb_day)
    RadioButton rbDay;
    @BindView(R.id.seat_rb_week)
    RadioButton rbWeek;
    @BindView(R.id.seat_rb_month)
    RadioButton rbMonth;
    @BindView(R.id.seat_tv_rule)
    TextView tvRule;
    @BindView(R.id.seat_tv_week_discount)
    TextView tvWeekDiscount;
    @BindView(R.id.seat_tv_month_discount)
    TextView tvMonthDiscount;

    private CalendarAdapter calendarAdapter;

    private String titleName;
    /**
     * Filled once from Intent extras in readIntentExtras; routeId is the value onStart passes to
     * the presenter.
     */
    private String startId, startTime, endId, endTime, routeId, startName, endName,soonerOrLater;
    /**
     * Emptied at the start of every onWeekPlanLoaded, so it never carries entries from an earlier
     * plan.
     */
    private SparseArrayCompat<SeatSelection> weekSeats=new SparseArrayCompat<>();


    @OnItemClick(R.id.seat_grid_calendar)
    public void onCalendarClick(AdapterView<?> parent, View view, int position, long id) {
       // Leading offset cells resolve to index -1 in getItem, which throws; a tap on one of them
       // does nothing.
       WeekPlanModel.DayPlan dayPlan;
       try {
           dayPlan = (WeekPlanModel.DayPlan) calendarAdapter.getItem(position);
       } catch (IndexOutOfBoundsException e) {
           return;
       }
        // Opens a SeatDialog built from the tapped day's plan id, shown through the activity's
        // fragment manager.
        SeatDialog.newInstance(dayPlan.id).show(getSupportFragmentManager(),"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_seat2);
        // Must follow setContentView so the ids resolve; a missing required view makes the binding
        // throw here.
        ButterKnife.bind(this);
        // Runs once per creation, so routeId is set before onStart requests the plan.
        readIntentExtras();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen replaces the adapter with an empty one
        // before reloading. It comes before the load request so that onWeekPlanLoaded always finds
        // an adapter to fill.
        initViews();
        presenter.loadWeekPlan(routeId);
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        titleName= intent.getStringExtra("TitleName");
        startId = intent.getStringExtra("startId");
        startName = intent.getStringExtra("startName");
        startTime = intent.getStringExtra("startTime");
        endId = intent.getStringExtra("endId");
        endName = intent.getStringExtra("endName");
        endTime = intent.getStringExtra("endTime");
        soonerOrLater=intent.getStringExtra("soonerOrLater");
        // The routesId extra wins when present; otherwise the id extra is used, so callers may
        // pass either key.
        if(intent.getStringExtra("routesId")!=null){
            routeId = intent.getStringExtra("routesId");
        }else {
            routeId = intent.getStringExtra("id");
        }

    }

    @Override
    protected SeatPresenter createPresenter() {
        return new SeatPresenter();
    }

    private void initViews() {

        tlBar.setTitle("座位预定");
        tlBar.setLeftVisibility(View.VISIBLE);
        tlBar.setLeftOnClickListener(new BackClickListener(this, ""));

        calendarAdapter = new CalendarAdapter();
        gdCalendar.setAdapter(calendarAdapter);

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onWeekPlanLoaded(WeekPlanModel data) {
        weekSeats.clear();
        // A null or empty list leaves the grid's current days in place, while the month label
        // below is still updated.
        if (data.data != null && data.data.size() > 0) {
            calendarAdapter.setDayPlans(data.data);
        }
        tvDate.setText(data.nowMonth);
    }
}
