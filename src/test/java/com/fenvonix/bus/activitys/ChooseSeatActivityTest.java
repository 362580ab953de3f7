/*
 * Drives ChooseSeatActivity under Robolectric against ServerTestSupport's server. Each test reads
 * plans through BusApi to find a usable day, opens the screen for a route and picks days either by
 * calendar position or with the week and month buttons. Seat holds travel over the screen's static
 * socket client. Some tests switch the signed-in user to act as a second passenger, or move the
 * server clock past a hold. The last test carries a week order through PayActivity and
 * MyCouponActivity to a paid mark on the server, then checks the coupons left.
 */
package com.fenvonix.bus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.menu.MyCouponActivity;
import com.fenvonix.bus.modles.MyCouponsModeler;
import com.fenvonix.bus.modles.SeatModel;
import com.fenvonix.bus.modles.WeekPlanModel;
import com.fenvonix.bus.wxapi.PayContants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.BusApi;
import callback.ApiCallback;

/** Choosing a seat on route 13 (a bus every day): the hold over socket.io and the way to payment. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSeatActivityTest extends ServerTestSupport {

    /**
     * Blocks on an ApiCallback call: success stores the data in a one-slot array, and await polls
     * until it is set. Only success is overridden, and a null result never ends the wait.
     */
    private static <T> T fetch(java.util.function.Consumer<ApiCallback<T>> call) throws Exception {
        // An array, because the anonymous callback can capture only effectively final locals.
        final Object[] got = new Object[1];
        call.accept(new ApiCallback<T>() {
            @Override
            public void success(T data) {
                got[0] = data;
            }
        });
        await(() -> got[0] != null);
        // The cast is unchecked because the array holds Object; T comes from the caller's call
        // site.
        @SuppressWarnings("unchecked") T t = (T) got[0];
        return t;
    }

    /**
     * A linear search by seat number; no match fails the test with an AssertionError naming the
     * seat.
     */
    private static SeatModel seat(List<SeatModel> seats, String num) {
        for (SeatModel s : seats) if (num.equals(s.seatNum)) return s;
        throw new AssertionError("no seat " + num);
    }

    @Test
    public void aHeldSeatIsLockedForOthersAndTheChoiceGoesToPayment() throws Exception {
        signIn("13800000401");
        WeekPlanModel plan = fetch(cb -> BusApi.getInstance().getWeekPlans("13", cb));
        // Moves to the first day enabled as "1" that has a plan id; if there is none, the index
        // runs past the list and throws.
        int day = 0;
        while (!"1".equals(plan.data.get(day).isEnable) || plan.data.get(day).id.isEmpty()) day++;
        String planId = plan.data.get(day).id;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSeatActivity.class)
                .putExtra("routesId", "13").putExtra("TitleName", "望京-国贸").putExtra("soonerOrLater", "0");
        ChooseSeatActivity screen = Robolectric.buildActivity(ChooseSeatActivity.class, intent).setup().get();
        GridView calendar = screen.findViewById(R.id.calendar);
        // The calendar adapter fills only after the plans load.
        await(() -> calendar.getAdapter().getCount() > 0);
        // The grid position adds the first plan's weekday number to the day index: wday 3 and day
        // 2 give position 5.
        screen.onItemClick(calendar, null, Integer.parseInt(plan.data.get(0).wday) + day, 0);
        ViewGroup seats = screen.findViewById(R.id.seat);
        // Waits for both the seat cells and the choose panel.
        await(() -> seats.getChildCount() > 0 && screen.findViewById(R.id.rl_choose).getVisibility() == View.VISIBLE);

        // Cells are matched by their text, so only the seat numbered 1 is tapped.
        for (int i = 0; i < seats.getChildCount(); i++) {
            if ("1".equals(((TextView) seats.getChildAt(i)).getText().toString())) seats.getChildAt(i).performClick();
        }
        SeatModel one = seat(fetch(cb -> BusApi.getInstance().getSeats(planId, cb)), "1");
        // The row_col key that the payment intent must begin with, read from the server's seat
        // list.
        String held = one.row_index + "_" + one.col_index;

        // Another passenger now sees seat 1 of that day as taken.
        signIn("13800000402");
        // Polled, since the hold reaches the server over the socket; isLock is compared as the
        // string "true".
        await(() -> "true".equals(seat(fetch(cb -> BusApi.getInstance().getSeats(planId, cb)), "1").isLock));

        signIn("13800000401");
        screen.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        screen.findViewById(R.id.bt_ok).performClick();
        // Waits for the start before popping it, so a delayed start still counts.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Both extras are checked only as prefixes, so more may follow.
        assertTrue(pay.getStringExtra("planId").startsWith(planId));
        assertTrue(pay.getStringExtra("orderSeats").startsWith(held));

        // Held past its five minutes, the seat is bought by another: confirming again keeps the first passenger here.
        server.advanceClock(301);
        signIn("13800000402");
        // The second passenger orders the held seat key through PayResultTest's helper, so the
        // seat is sold.
        PayResultTest.order(0, held, "1.00", "0");
        signIn("13800000401");
        screen.findViewById(R.id.bt_ok).performClick();
        await(() -> "您选择的座位已经被其他乘客抢先购买，请重新选择您的座位".equals(ShadowToast.getTextOfLatestToast()));
        // peek leaves the queue alone; null means no screen started after the refusal.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void theSeatPanelCountsOnlySeatsAndClosingItLetsTheWeekTicketConnectAgain() throws Exception {
        signIn("13800000404");
        WeekPlanModel plan = fetch(cb -> BusApi.getInstance().getWeekPlans("11", cb));
        int day = 0;
        while (!"1".equals(plan.data.get(day).isEnable) || plan.data.get(day).id.isEmpty()) day++;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSeatActivity.class)
                .putExtra("routesId", "11").putExtra("TitleName", "良乡-中关村").putExtra("soonerOrLater", "0");
        ChooseSeatActivity screen = Robolectric.buildActivity(ChooseSeatActivity.class, intent).setup().get();
        GridView calendar = screen.findViewById(R.id.calendar);
        await(() -> calendar.getAdapter().getCount() > 0);
        screen.onItemClick(calendar, null, Integer.parseInt(plan.data.get(0).wday) + day, 0);
        await(() -> screen.findViewById(R.id.rl_choose).getVisibility() == View.VISIBLE);
        // Bus 31: 6 rows of 5 cells, 20 of them seats, none taken.
        assertEquals("已预订0", ((TextView) screen.findViewById(R.id.tv_yiyuding)).getText().toString());
        // Twenty of the 30 cells are free seats; this label shows the bare count, while the booked
        // label keeps its prefix.
        assertEquals("20", ((TextView) screen.findViewById(R.id.tv_weiyuding)).getText().toString());

        // Closing the panel asks the server to end the seat socket; 周次 then connects afresh.
        await(() -> ChooseSeatActivity.socketClient.connected());
        // A tap on huisebg closes the panel; the next wait shows that the seat socket then
        // disconnects.
        screen.findViewById(R.id.huisebg).performClick();
        await(() -> !ChooseSeatActivity.socketClient.connected());
        shadowOf(Looper.getMainLooper()).idle();
        // With the socket down, the week button can connect again, and five days get chosen.
        screen.findViewById(R.id.tv_week).performClick();
        TextView days = screen.findViewById(R.id.tv_choose_day);
        await(() -> "5".equals(days.getText().toString()));
    }

    @Test
    public void aMonthTicketWithADayAlreadyBookedShowsTheFullPrice() throws Exception {
        signIn("13800000405");
        // LocalDate.toString is ISO yyyy-MM-dd, so its first seven characters are the year and
        // month.
        String nextMonth = java.time.LocalDate.now().plusMonths(1).toString().substring(0, 7);
        List<com.fenvonix.bus.modles.PlanInfoEntity> plans = fetch(cb -> BusApi.getInstance().getPlanLists("11", cb));
        // Index of next month's first plan; first is then passed to the order helper below.
        int first = 0;
        while (!plans.get(first).getDate().startsWith(nextMonth)) first++;
        int monthDays = 0;
        // Counts next month's plan days.
        for (com.fenvonix.bus.modles.PlanInfoEntity p : plans) if (p.getDate().startsWith(nextMonth)) monthDays++;
        PayResultTest.order("11", first, "2_1", "1.00", "0");   // one day of next month, left unpaid

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSeatActivity.class)
                .putExtra("routesId", "11").putExtra("TitleName", "良乡-中关村").putExtra("soonerOrLater", "0");
        org.robolectric.android.controller.ActivityController<ChooseSeatActivity> c = Robolectric.buildActivity(ChooseSeatActivity.class, intent).setup();
        ChooseSeatActivity screen = c.get();
        GridView calendar = screen.findViewById(R.id.calendar);
        await(() -> calendar.getAdapter().getCount() > 0);
        screen.findViewById(R.id.tv_mouth).performClick();
        TextView days = screen.findViewById(R.id.tv_choose_day), total = screen.findViewById(R.id.tv_all_money);
        // One day is already taken, so the month selection chooses one day fewer: 22 days leave
        // 21.
        String rest = "" + (monthDays - 1);
        // The wait also needs the toast saying the earlier purchase forfeits the discount.
        await(() -> rest.equals(days.getText().toString()) && "您已购买过1张车次，此次预定将不享受优惠".equals(ShadowToast.getTextOfLatestToast()));
        // Not the whole month, so no 0.8 discount: 6.00 a day, as the server will charge.
        assertEquals(new java.math.BigDecimal("6.00").multiply(new java.math.BigDecimal(rest)),
                new java.math.BigDecimal(total.getText().toString().substring(2)).setScale(2));
        c.destroy();   // drops the screen's static spinners, as leaving it does
    }

    @Test
    public void underAMonthTicketADayOfNextMonthOpensItsSeats() throws Exception {
        signIn("13800000406");
        WeekPlanModel plan = fetch(cb -> BusApi.getInstance().getWeekPlans("11", cb));
        String nextMonth = "" + java.time.LocalDate.now().plusMonths(1).getMonthValue();   // "1" in December
        // The first day whose service_month matches the unpadded month number and which has a plan
        // id.
        int day = 0;
        while (!nextMonth.equals(plan.data.get(day).service_month) || plan.data.get(day).id.isEmpty()) day++;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSeatActivity.class)
                .putExtra("routesId", "11").putExtra("TitleName", "良乡-中关村").putExtra("soonerOrLater", "0");
        org.robolectric.android.controller.ActivityController<ChooseSeatActivity> c = Robolectric.buildActivity(ChooseSeatActivity.class, intent).setup();
        ChooseSeatActivity screen = c.get();
        GridView calendar = screen.findViewById(R.id.calendar);
        await(() -> calendar.getAdapter().getCount() > 0);
        // The month is chosen first; the toast says seats were given on the days not yet bought.
        screen.findViewById(R.id.tv_mouth).performClick();
        await(() -> "已为您分配未购买过日期的座位".equals(ShadowToast.getTextOfLatestToast()));
        // A day of next month is then picked by grid position, as in the other tests, and its seat
        // panel must open.
        screen.onItemClick(calendar, null, Integer.parseInt(plan.data.get(0).wday) + day, 0);
        await(() -> screen.findViewById(R.id.rl_choose).getVisibility() == View.VISIBLE);
        c.destroy();
    }

    @Test
    public void aWeekTicketIsPricedWithTheServersDiscount() throws Exception {
        signIn("13800000000");   // the seeded user: a general 3.00 coupon and a 5.00 one for route 11
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSeatActivity.class)
                .putExtra("routesId", "11").putExtra("TitleName", "良乡-中关村").putExtra("soonerOrLater", "0");
        ChooseSeatActivity screen = Robolectric.buildActivity(ChooseSeatActivity.class, intent).setup().get();
        GridView calendar = screen.findViewById(R.id.calendar);
        await(() -> calendar.getAdapter().getCount() > 0);
        screen.findViewById(R.id.tv_week).performClick();
        TextView days = screen.findViewById(R.id.tv_choose_day), total = screen.findViewById(R.id.tv_all_money);
        await(() -> "5".equals(days.getText().toString()));
        assertEquals("￥ 27.00", total.getText().toString()); // 5 days x 6.00 x 0.9

        // Idles so the tap on bt_ok is not dropped after the earlier week tap.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.bt_ok).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        // The week choice sends buyTicketType "1".
        assertEquals("1", pay.getStringExtra("buyTicketType"));
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
        // ticketMoneys is a ~-separated list of day prices, and their sum times discounts must
        // equal the shown total: 5 × 6.00 = 30.00, times 0.9 = 27.000, scaled to 27.00.
        for (String m : pay.getStringExtra("ticketMoneys").split("~")) sum = sum.add(new java.math.BigDecimal(m));
        java.math.BigDecimal server = sum.multiply(new java.math.BigDecimal(pay.getStringExtra("discounts")));
        assertEquals("￥ " + server.setScale(2), total.getText().toString());

        // The 5.00 coupon comes off; the rest waits for WeChat, whose callback uses the coupon up and gives the week's gift coupon.
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        payScreen.findViewById(R.id.pay_tv_coupon).performClick();
        Intent pick = shadowOf(payScreen).getNextStartedActivity();
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, pick).setup().get();
        ListView list = coupons.findViewById(R.id.list_my_coupon);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);   // two coupons, header and footer
        // Position 2 is the second coupon after the header, the 5.00 one, as the 22.00 below
        // shows.
        list.performItemClick(list.getChildAt(2), 2, 0);
        // Passes the coupon screen's result back with result code 1.
        shadowOf(payScreen).receiveResult(pick, 1, shadowOf(coupons).getResultIntent());
        // 27.00 less the 5.00 coupon.
        assertEquals("支付￥22.00", ((TextView) payScreen.findViewById(R.id.pay_money)).getText().toString());
        // Cleared so the wait sees only the order id this tap produces.
        PayContants.ORDER_ID = null;
        payScreen.findViewById(R.id.pay_money).performClick();
        await(() -> PayContants.ORDER_ID != null);
        // markPaid plays WeChat's payment callback on the server for that order.
        assertTrue(ServerTestSupport.server.markPaid(PayContants.ORDER_ID));
        MyCouponsModeler left = fetch(cb -> BusApi.getInstance().getCouponList("2655", "11", "", "0", cb));
        // The used 5.00 coupon is gone; the 3.00 general coupon remains beside a 2 one, the week's
        // gift.
        assertEquals(2, left.data.size());
        assertEquals("3", left.data.get(0).price);
        assertEquals("2", left.data.get(1).price);
    }
}
