package seatplan;

import com.fenvonix.bus.modles.WeekPlanModel;

import mvp.BaseView;

/**
 * The seat-booking screen as its presenter sees it: the week plan arrives, or loading failed.
 */
public interface SeatPlanView extends BaseView {

    /**
     * No message is passed; the presenter drops the error text.
     */
    void onLoadFailed();

    void onWeekPlanLoaded(WeekPlanModel data);
}
