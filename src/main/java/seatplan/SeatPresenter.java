package seatplan;

import com.fenvonix.bus.activitys.mvpbase.BasePresenter;
import com.fenvonix.bus.modles.WeekPlanModel;

import app.api.BusApi;
import callback.ApiCallback;

/**
 * Loads a route's week plan for the seat-booking screen and hands it to the view.
 */
public class SeatPresenter extends BasePresenter<SeatPlanView> {

    public void loadWeekPlan(String routeId) {
        // The reply comes later, possibly after the view detached, hence the null checks.
        BusApi.getInstance().getWeekPlans(routeId, new ApiCallback<WeekPlanModel>() {
            @Override
            public void success(WeekPlanModel data) {
                super.success(data);
                // The view may have been detached while the request was running.
                if (view != null) {
                    view.onWeekPlanLoaded(data);
                }
            }

            @Override
            public void error(String msg) {
                // The base method runs first, as it does in success.
                super.error(msg);
                // Same detach check as in success.
                if (view != null) {
                    view.onLoadFailed();
                }
            }
        });
    }
}
