/*
 * Tests the orders tab of MainActivity, the order detail screen and the ticket check against the
 * stub server, with time moved by server.advanceClock. Orders are created through PayResultTest's
 * order and fetch helpers and paid with server.markPaid. The tab's fragments are found by tag
 * through the activity's and the tab fragment's fragment managers after the main looper is idled.
 * Rows are read through the HeaderViewListAdapter's wrapped adapter, so row indexes here exclude
 * the header, while performItemClick takes positions that include it. Tests that move the clock or
 * leave a sticky EventBus event undo it in a finally block.
 */
package com.fenvonix.bus.fragments;

import static com.fenvonix.bus.activitys.PayResultTest.fetch;
import static com.fenvonix.bus.activitys.PayResultTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ChooseSeatActivity;
import com.fenvonix.bus.activitys.PayActivity;
import com.fenvonix.bus.activitys.ServerTestSupport;
import com.fenvonix.bus.activitys.detail.OrderDetailActivity;
import com.fenvonix.bus.activitys.detail.PaySuccessActivity;
import com.fenvonix.bus.activitys.detail.ShuttleOrderDetailActivity;
import com.fenvonix.bus.activitys.detail.TicketCheckDetailActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.fragments.bus.MainBusFragment;
import com.fenvonix.bus.modles.PayResultModel;
import com.fenvonix.bus.modles.ShuttlePayReq;
import com.fenvonix.bus.modles.ShuttleStationModel;
import com.fenvonix.bus.modles.WxPayResultModel;
import com.fenvonix.bus.service.TicketCheckService;
import com.fenvonix.bus.views.xlistview.XListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import api.UserSession;
import app.api.BusApi;
import app.models.IntValueHolder;

/** The orders tab (tickets and shuttle orders), the order screen's states and rating, the ticket check. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ServerTestSupport {

    /** A new passenger's orders on route 13, oldest first: two expired, today's paid one, an unpaid one. */
    private static String[] ordersOfEveryState(String phone, String row) throws Exception {
        signIn(phone);
        // The clock moves: back one day, forward 901 s, then forward one day less 901 s, for a net
        // of zero. The unpaid order is therefore made at the real current time.
        server.advanceClock(-24 * 3600);   // yesterday, when today's bus could still be booked
        // a and b are unpaid orders on plans 0 and 1. Each caller passes its own row value, so the
        // seat codes it books differ between tests.
        String a = order(0, row + "_1", "1.00", "0").getOrderId();
        String b = order(1, row + "_1", "1.00", "0").getOrderId();
        server.advanceClock(901);   // past the 15 minutes an unpaid order is held
        // The paid order is made after a and b have expired.
        WxPayResultModel.ResultBean paid = order(0, row + "_2", "1.00", "0");
        assertTrue(server.markPaid(paid.getOrderNumber()));
        server.advanceClock(24 * 3600 - 901);
        String u = order(0, row + "_2", "5.00", "0").getOrderId();
        // The ids are returned oldest first: two expired orders, the paid one, then the unpaid
        // one.
        return new String[]{a, b, paid.getOrderId(), u};
    }

    /** An unpaid shuttle order from the first stop to the third. */
    private static List<PayResultModel> shuttleOrder(List<ShuttleStationModel> stops) throws Exception {
        ShuttlePayReq req = new ShuttlePayReq();
        // The order runs from the first stop to the third, at the first stop's present price, for
        // the signed-in user.
        req.spId = "" + stops.get(0).getSpId();
        req.pId = "" + UserSession.getInstance().user.getId();
        req.openId = "";
        req.payMoney = stops.get(0).getPresentPrice();
        req.stationId = "" + stops.get(0).getStationsId();
        req.upStationName = stops.get(0).getStationsName();
        req.downStationId = "" + stops.get(2).getStationsId();
        req.downStationName = stops.get(2).getStationsName();
        // fetch turns the asynchronous BusApi call into a returned value.
        return fetch(cb -> BusApi.getInstance().payShuttle(req, cb));
    }

    /** A click, then the main-loop turn after which ButterKnife takes clicks again. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment tab(Fragment parent, Class<?> clazz) {
        // Idling first commits pending fragment transactions; fragments are tagged with their
        // class's simple name.
        shadowOf(Looper.getMainLooper()).idle();
        return parent.getChildFragmentManager().findFragmentByTag(clazz.getSimpleName());
    }

    private static Fragment ordersTab(MainActivity main) {
        // Tapping the bottom tab adds or shows the orders fragment, and the idle commits that
        // transaction before the lookup.
        main.findViewById(R.id.main_tab_ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(TabOrderFragment.class.getSimpleName());
    }

    private static ListView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static int count(ListView list) {
        // The count is the wrapped adapter's, so the header and footer are not included.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View row(ListView list, int i) {
        // Builds a new row view rather than reading the one on screen. Its children carry whatever
        // listeners the adapter sets in getView.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity a, Class<?> screen) throws Exception {
        // Waits for the activity to be started, then takes it and fails if it is a different
        // screen.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theTabsListTheServersOrdersAndBatchDeleteRemovesOnlyTheChosen() throws Exception {
        String[] ids = ordersOfEveryState("13800000501", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment orders = ordersTab(main);
        Fragment tickets = tab(orders, TicketFragment.class);
        ListView list = list(tickets, R.id.list_order);
        // The default tab lists only the paid order.
        await(() -> count(list) == 1);   // 乘车: the paid order
        assertEquals("已支付", text(row(list, 0), R.id.tv_pay));

        click(tickets.getView().findViewById(R.id.tv_paid_order));
        // The unpaid filter shows just order u, which is still inside its 15-minute hold.
        await(() -> count(list) == 1 && "待支付".equals(text(row(list, 0), R.id.tv_pay)));
        click(tickets.getView().findViewById(R.id.tv_all_order));
        await(() -> count(list) == 4);
        // The last of the four rows, at index 3, is the oldest order, a.
        assertEquals("已失效", text(row(list, 3), R.id.tv_pay));

        // Edit: a paid order can't be chosen; the oldest expired one is, and only it goes.
        click(orders.getView().findViewById(R.id.order_tv_edit));
        // Edit mode shows the delete controls on every row.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.rl_delete).getVisibility());
        // Row 1 is the paid order, so ticking it is refused with a toast.
        row(list, 1).findViewById(R.id.cb_select).performClick();
        assertTrue(ShadowToast.showedToast("已支付订单无法删除"));
        row(list, 3).findViewById(R.id.cb_select).performClick();
        // The delete button's label carries the number of ticked orders.
        assertEquals("删除订单(1)", text(tickets.getView(), R.id.btn_delete));
        click(tickets.getView().findViewById(R.id.btn_delete));
        await(() -> count(list) == 3);
        assertEquals("已失效", text(row(list, 2), R.id.tv_pay));   // b is still there

        // Tapping a row opens that order.
        list.performItemClick(row(list, 0), 1, 0);
        assertEquals(ids[3], started(main, OrderDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void backFromAnUnpaidResultReloadsTheUnpaidOrdersOnce() throws Exception {
        signIn("13800000507");
        String last = null;
        // Nine unpaid orders on plans 0..8, so the unpaid list needs a second page.
        for (int plan = 0; plan < 9; plan++) last = order(plan, "2_2", "1.00", "0").getOrderId();   // more than a page
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tickets = tab(ordersTab(main), TicketFragment.class);
        XListView list = (XListView) list(tickets, R.id.list_order);
        click(tickets.getView().findViewById(R.id.tv_paid_order));
        await(() -> count(list) == 8);
        list.footerView.performClick();   // 加载更多
        await(() -> count(list) == 9);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                .putExtra("orderId", last).putExtra("routesId", "13").putExtra("soonerOrLater", "0");
        PaySuccessActivity result = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        // The result screen shows the remaining hold as mm:ss between 10:00 and 15:59 once the
        // order has loaded.
        await(() -> text(result.getWindow().getDecorView(), R.id.tv_order_state).matches("1[0-5]:\\d\\d"));
        try {
            result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            await(() -> count(list) == 8);   // the first page again, not added to the rows shown
        } finally {
            // Removing the sticky event keeps it from reaching screens built in later tests.
            EventBus.getDefault().removeStickyEvent(IntValueHolder.class);
        }
    }

    @Test
    public void rowButtonsCheckTheTicketOncePayAndBuyAgain() throws Exception {
        String[] ids = ordersOfEveryState("13800000502", "4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tickets = tab(ordersTab(main), TicketFragment.class);
        ListView list = list(tickets, R.id.list_order);
        await(() -> count(list) == 1);
        View paid = row(list, 0);
        // A paid, unchecked ticket offers the check action.
        assertEquals("开始验证", text(paid, R.id.tv_start_check));
        paid.findViewById(R.id.tv_start_check).performClick();
        Intent check = started(main, TicketCheckDetailActivity.class);
        assertEquals(ids[2], check.getStringExtra("orderId"));

        // The ticket screen checks the ticket in the background with the phone's position.
        Context app = RuntimeEnvironment.getApplication();
        // The permission and the GPS fix give the ticket screen the position it sends with the
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Activity ticket = Robolectric.buildActivity(TicketCheckDetailActivity.class, check).setup().get();
        // The ticket screen starts TicketCheckService; the test runs it and waits until it stops
        // itself.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals("望京西", text(ticket.getWindow().getDecorView(), R.id.tv_ticket_check_first_station_name));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TicketCheckService.class.getName(), service.getComponent().getClassName());
        TicketCheckService checking = Robolectric.buildService(TicketCheckService.class, service).create().startCommand(0, 1).get();
        await(() -> shadowOf(checking).isStoppedBySelf());

        click(tickets.getView().findViewById(R.id.tv_paid_order));
        // Order u's button offers payment, and it opens PayActivity with u's id.
        await(() -> count(list) == 1 && "立即支付".equals(text(row(list, 0), R.id.tv_start_check)));
        row(list, 0).findViewById(R.id.tv_start_check).performClick();
        assertEquals(ids[3], started(main, PayActivity.class).getStringExtra("orderId"));

        // Checked once, the paid ticket now offers only its details.
        click(tickets.getView().findViewById(R.id.tv_passengers_order));
        await(() -> count(list) == 1 && "订单详情".equals(text(row(list, 0), R.id.tv_start_check)));
        View checked = row(list, 0);
        checked.findViewById(R.id.tv_start_check).performClick();
        assertEquals(text(checked, R.id.tv_order_end_address), started(main, OrderDetailActivity.class).getStringExtra("endName"));

        click(tickets.getView().findViewById(R.id.tv_all_order));
        await(() -> count(list) == 4);
        // Row 3 is the expired order a; buying again opens seat choice for its route, 13.
        row(list, 3).findViewById(R.id.tv_start_check).performClick();
        assertEquals("13", started(main, ChooseSeatActivity.class).getStringExtra("routesId"));
    }

    @Test
    public void anUnpaidOrderCountsDownThenExpires() throws Exception {
        signIn("13800000503");
        String id = order(2, "2_4", "1.00", "0").getOrderId();
        // The screen is opened with the order's id and a tb value of "2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", id).putExtra("tb", "2");
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        await(() -> "未支付".equals(text(c.get().getWindow().getDecorView(), R.id.tv_order_state)));
        // The countdown shows about 10 to 15 minutes left of the order's hold.
        await(() -> text(c.get().getWindow().getDecorView(), R.id.daojishi).matches("订单01[0-5]:\\d\\d后失效"));

        server.advanceClock(901);
        // Pausing and resuming reloads the order after the clock has moved past the 900-second
        // hold.
        c.pause().resume();
        await(() -> "已失效".equals(text(c.get().getWindow().getDecorView(), R.id.tv_order_state)));
        assertEquals("继续乘车", text(c.get().getWindow().getDecorView(), R.id.btn_pay));
        order(2, "2_4", "1.00", "0");   // its seat is for sale again
    }

    @Test
    public void theDriverIsRatedOnceAfterTheTrip() throws Exception {
        signIn("13800000504");
        WxPayResultModel.ResultBean paid = order(0, "2_5", "1.00", "0");
        server.markPaid(paid.getOrderNumber());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", paid.getOrderId()).putExtra("tb", "2");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        await(() -> "已支付".equals(text(screen, R.id.tv_order_state)));
        // Rating before the trip has ended is refused with a toast.
        click(detail.findViewById(R.id.support_number));
        assertTrue(ShadowToast.showedToast("乘车完成后才能评价哦！"));

        // Two days on, the order counts as finished; the finally block moves the clock back for
        // later tests.
        server.advanceClock(2 * 24 * 3600);   // the trip is over
        try {
            ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
            View later = c.get().getWindow().getDecorView();
            await(() -> "交易完成".equals(text(later, R.id.tv_order_state)));
            String good = text(later, R.id.support_number);
            click(c.get().findViewById(R.id.support_number));
            // A rating raises the shown count by one, and any second rating is refused.
            await(() -> ("" + (Integer.parseInt(good) + 1)).equals(text(later, R.id.support_number)));
            click(c.get().findViewById(R.id.un_support_number));
            assertTrue(ShadowToast.showedToast("您已评价过了"));
        } finally {
            server.advanceClock(-2 * 24 * 3600);
        }
    }

    @Test
    public void shuttleOrdersListDeleteUnpaidOnesAndOpen() throws Exception {
        signIn("13800000505");
        // The stops of shuttle route 21, which every order below uses.
        List<ShuttleStationModel> stops = fetch(cb -> BusApi.getInstance().getShuttleStations(21, cb));
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            List<PayResultModel> made = shuttleOrder(stops);
            ids[i] = made.get(0).getOrderId();
        }
        // Only the first, oldest order is paid; the other two stay unpaid.
        assertTrue(server.markPaid(ids[0]));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment orders = ordersTab(main);
        click(orders.getView().findViewById(R.id.order_tab_tv_shuttle));
        Fragment shuttle = tab(orders, ShuttleOrderFragment.class);
        ListView list = list(shuttle, R.id.shuttle_list_order);
        // The shuttle tab first lists only the paid order.
        await(() -> count(list) == 1);   // paid
        click(shuttle.getView().findViewById(R.id.shuttle_order_tab_all));
        await(() -> count(list) == 3);

        click(orders.getView().findViewById(R.id.order_tv_edit));
        ((CheckBox) row(list, 0).findViewById(R.id.cb_select)).setChecked(true);   // the newest, unpaid
        click(shuttle.getView().findViewById(R.id.btn_delete));
        await(() -> count(list) == 2);

        // After the delete, row 1 is ids[0]; position 2 counts the header.
        list.performItemClick(row(list, 1), 2, 0);
        Intent open = started(main, ShuttleOrderDetailActivity.class);
        assertEquals(ids[0], open.getStringExtra("order_id"));
    }

    @Test
    public void aShuttleOrderTickedWhileTheListRefreshesIsNotKeptForTheNewRows() throws Exception {
        signIn("13800000507");
        List<ShuttleStationModel> stops = fetch(cb -> BusApi.getInstance().getShuttleStations(21, cb));
        shuttleOrder(stops);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment orders = ordersTab(main);
        click(orders.getView().findViewById(R.id.order_tab_tv_shuttle));
        Fragment shuttle = tab(orders, ShuttleOrderFragment.class);
        ListView list = list(shuttle, R.id.shuttle_list_order);
        click(shuttle.getView().findViewById(R.id.shuttle_order_tab_all));
        await(() -> count(list) == 1);
        // The second order exists on the server but is not in the list until the list refreshes.
        shuttleOrder(stops);   // a newer one, which the refresh puts first

        click(orders.getView().findViewById(R.id.order_tv_edit));
        long now = SystemClock.uptimeMillis();
        // A downward drag from y=100 to y=700 fires the list's pull-to-refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));   // pulled down to refresh
        for (int y = 200; y <= 700; y += 100) list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 700, 0));
        ((CheckBox) row(list, 0).findViewById(R.id.cb_select)).setChecked(true);   // the older one, before the reply
        // The refresh brings two rows, with the newer order first.
        await(() -> count(list) == 2);
        assertEquals("删除订单", text(shuttle.getView(), R.id.btn_delete));
        click(shuttle.getView().findViewById(R.id.btn_delete));
        // The label without a count and this toast show that the tick made before the reply was
        // dropped.
        assertTrue(ShadowToast.showedToast("未选中要删除的订单"));
    }

    @Test
    public void goingToBuyOpensTheShuttlePageAndTheOrdersTabFollowsTheBusPage() throws Exception {
        signIn("13800000506");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager busPages = main.findViewById(R.id.bus_view_pager);
        Fragment orders = ordersTab(main);
        click(orders.getView().findViewById(R.id.order_tab_tv_shuttle));
        View shuttle = tab(orders, ShuttleOrderFragment.class).getView();
        // The new passenger has no shuttle orders, so the empty view and its buy button are shown.
        await(() -> shuttle.findViewById(R.id.shuttle_ll_empty).getVisibility() == View.VISIBLE);
        click(shuttle.findViewById(R.id.qianwanggoupiao));   // 前往购票
        // The buy button switches to the bus tab and moves its pager to page 1.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainBusFragment.class.getSimpleName()).isVisible());
        assertEquals(1, busPages.getCurrentItem());   // 摆渡车

        ordersTab(main);
        click(orders.getView().findViewById(R.id.order_tab_tv_regular));
        click(main.findViewById(R.id.main_tab_bus));
        // Choosing regular orders puts the bus pager back on page 0.
        assertEquals(0, busPages.getCurrentItem());
        busPages.setCurrentItem(1);
        ordersTab(main);
        // With the bus pager moved to page 1 by hand, the orders tab switches to its shuttle tab
        // when it is opened.
        assertTrue(orders.getView().findViewById(R.id.order_tab_tv_shuttle).isSelected());
        assertTrue(tab(orders, ShuttleOrderFragment.class).isVisible());
    }
}
