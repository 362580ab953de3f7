/*
 * Checks how an order gets paid and what follows. A wallet can cover the whole fare, or a WeChat
 * result can be handed straight to WXPayEntryActivity, and then PaySuccessActivity, the order
 * detail shares, shuttle payment and the ticket web page follow. The static helpers are shared
 * with other tests. fetch turns an asynchronous BusApi callback into a return value, order books a
 * seat through payTicket, openPay reaches PayActivity through the order detail screen, and started
 * checks and consumes the next intent an activity started. The server from ServerTestSupport is
 * driven directly to mark orders paid, move its clock and count shares, and tests that move the
 * clock move it back before they end.
 */
package com.fenvonix.bus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.detail.Get_TicketActivity;
import com.fenvonix.bus.activitys.detail.OrderDetailActivity;
import com.fenvonix.bus.activitys.detail.PaySuccessActivity;
import com.fenvonix.bus.activitys.detail.ShuttleOrderDetailActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.fragments.TabOrderFragment;
import com.fenvonix.bus.modles.AppPayReq;
import com.fenvonix.bus.modles.PlanInfoEntity;
import com.fenvonix.bus.modles.ShuttleStationModel;
import com.fenvonix.bus.modles.WxPayResultModel;
import com.fenvonix.bus.wxapi.PayContants;
import com.fenvonix.bus.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import api.UserSession;
import app.api.BusApi;
import callback.ApiCallback;

/** Paying an order: wholly from the wallet, or by WeChat with its result coming back; the result screen. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest extends ServerTestSupport {

    /**
     * Casts the view to TextView, so the id must belong to a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What one of the app's own BusApi calls hands its callback. */
    public static <T> T fetch(java.util.function.Consumer<ApiCallback<T>> call) throws Exception {
        final Object[] got = new Object[1];
        call.accept(new ApiCallback<T>() {
            @Override
            public void success(T data) {
                got[0] = data;
            }
        });
        await(() -> got[0] != null);
        @SuppressWarnings("unchecked") T t = (T) got[0];
        return t;
    }

    /** Books `seat` on the `plan`-th plan of route 13 for the signed-in passenger, `surplus` from the wallet. */
    public static WxPayResultModel.ResultBean order(int plan, String seat, String total, String surplus) throws Exception {
        // Route 13 is the default line for the other tests.
        return order("13", plan, seat, total, surplus);
    }

    static WxPayResultModel.ResultBean order(String route, int plan, String seat, String total, String surplus) throws Exception {
        // Plans are fetched on every call, so the plan index refers to the server's current list.
        List<PlanInfoEntity> plans = fetch(cb -> BusApi.getInstance().getPlanLists(route, cb));
        AppPayReq req = new AppPayReq();
        // Every public field starts as an empty string, so fields not set below are sent empty,
        // not null. This needs every public field of AppPayReq to be a String, because Field.set
        // throws on any other type.
        for (java.lang.reflect.Field f : AppPayReq.class.getFields()) f.set(req, "");
        req.routesId = route;
        // Concatenating with "" turns the id into a String whatever its numeric type.
        req.planId = "" + plans.get(plan).getId();
        req.orderSeats = seat;
        req.planNum = "1";
        req.buyTicketType = "0";
        req.discounts = "1";
        req.isFavorable = "0";
        req.bs = "0";
        req.total = total;
        // total is what is still to pay and surplus is what the wallet covers: ("1.00", "0")
        // leaves an unpaid order, while ("0", "6.00") lets the wallet pay at booking.
        req.surplus = surplus;
        req.passengerId = "" + UserSession.getInstance().user.getId();
        WxPayResultModel paid = fetch(cb -> BusApi.getInstance().payTicket(req, cb));
        return paid.getResult();
    }

    static OrderDetailActivity detail(String orderId) {
        // Opens the order detail screen the way the order list does, with the order id and tb "2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", orderId).putExtra("tb", "2");
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    /** The pay screen as the unpaid order's "立即支付" opens it. */
    static ActivityController<PayActivity> openPay(String orderId) throws Exception {
        final OrderDetailActivity detail = detail(orderId);
        // The pay button gets its unpaid label only after the order has loaded.
        await(() -> "立即支付".equals(text(detail, R.id.btn_pay)));
        detail.findViewById(R.id.btn_pay).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Returns the controller, not the activity, so a caller can drive the pay screen's
        // lifecycle, as the cancel case does with destroy.
        return Robolectric.buildActivity(PayActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
    }

    static Intent started(Activity a, Class<?> screen) throws Exception {
        // Peeking waits without consuming; the get below consumes the intent, so the next call
        // sees the following start.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theWalletPaysTheWholeFareAtOnceAndTheResultLeadsOn() throws Exception {
        signIn("13800000000");   // the seeded user, 50.00 in the wallet
        WxPayResultModel.ResultBean left = order(0, "2_1", "1.00", "0");
        // The main screen is created before paying, so the view-orders tap at the end has a live
        // main activity whose tabs can be checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PayActivity pay = openPay(left.getOrderId()).get();
        // The balance label fills in only after the wallet has loaded, and checking the box
        // earlier would price against no balance.
        await(() -> "余额￥50.00".equals(text(pay, R.id.pay_tv_balance)));

        ((CheckBox) pay.findViewById(R.id.pay_ck_balance)).setChecked(true);
        // With the wallet box checked, the 50.00 balance covers the 1.00 fare, so 0.00 is left to
        // pay.
        assertEquals("支付￥0.00", text(pay, R.id.pay_money));
        pay.findViewById(R.id.pay_money).performClick();
        Intent result = started(pay, PaySuccessActivity.class);
        // The server balance drops by the fare: 50.00 - 1.00 = 49.00.
        assertEquals("49.00", server.balance(2655));

        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, result).setup().get();
        await(() -> "订单支付成功".equals(text(done, R.id.tv_order_state)));
        // The result screen shows the total as a plain number, so 1.00 appears as "1.0".
        assertEquals("1.0", text(done, R.id.tv_pay_total));
        // Continue buying: a paid order leads to choosing seats on the same line again.
        done.findViewById(R.id.tv_continue_ticket).performClick();
        Intent again = started(done, ChooseSeatActivity.class);
        assertEquals("13", again.getStringExtra("routesId"));
        // View orders: the main screen's orders tab.
        done.findViewById(R.id.tv_look_order).performClick();
        // Running the looper applies the tab switch the tap posted to the main screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.main_tab_ticket, ((RadioGroup) main.findViewById(R.id.main_rg_tabs)).getCheckedRadioButtonId());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(TabOrderFragment.class.getSimpleName()).isVisible());
        // The tab's list shows the paid order before the test ends, so its reply reaches no later test.
        ListView list = main.findViewById(R.id.list_order);
        // The list is a HeaderViewListAdapter around the real adapter, so the wrapped count is the
        // number of orders, here only the paid one.
        await(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
    }

    @Test
    public void aPaidOrderOffersTheShareOfItsRoute() throws Exception {
        signIn("13800002401");
        // A top-up of 20 creates a recharge order, and marking it paid on the server fills the
        // wallet shown below.
        WxPayResultModel.ResultBean topUp = fetch(cb -> BusApi.getInstance().rechargeMoney("20", "", cb));
        assertTrue(server.markPaid(topUp.getOrderNumber()));
        // Route 11 gives a red packet: shown once the order is paid from the wallet, on both screens; a tap shares it.
        String red = order("11", 0, "2_1", "1.00", "0").getOrderId();
        PayActivity pay = openPay(red).get();
        await(() -> "余额￥20.00".equals(text(pay, R.id.pay_tv_balance)));
        ((CheckBox) pay.findViewById(R.id.pay_ck_balance)).setChecked(true);
        // With the box checked, the 20.00 balance covers the 1.00 fare, so this tap pays without
        // WeChat.
        pay.findViewById(R.id.pay_money).performClick();
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, started(pay, PaySuccessActivity.class)).setup().get();
        await(() -> done.findViewById(R.id.tv_share).getVisibility() == View.VISIBLE);
        done.findViewById(R.id.tv_share).performClick();
        // The server counts share requests per order: one from the result screen, and a second
        // from the detail screen below.
        await(() -> server.shares(red) == 1);
        OrderDetailActivity detail = detail(red);
        await(() -> detail.findViewById(R.id.red).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.share_red_bug).performClick();
        await(() -> server.shares(red) == 2);

        // Route 12 gives a share page and an activity: the button opens a page the server serves.
        OrderDetailActivity page = detail(order("12", 0, "2_1", "0", "6.00").getOrderId());
        await(() -> page.findViewById(R.id.red).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.get_ticket).performClick();
        Get_TicketActivity web = Robolectric.buildActivity(Get_TicketActivity.class, started(page, Get_TicketActivity.class)).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.get_ticket_web)).getLastLoadedUrl();
        java.net.HttpURLConnection served = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // The URL must point at the server's base, and that server must answer it with HTTP 200.
        assertTrue(url, url.startsWith(server.baseUrl()) && served.getResponseCode() == 200);

        // Route 13 gives none: no button.
        OrderDetailActivity none = detail(order("13", 0, "3_1", "0", "5.00").getOrderId());
        await(() -> "已支付".equals(text(none, R.id.tv_order_state)));
        // The sleep lets the detail's background reply arrive and the idle runs its UI updates, so
        // GONE is checked on a fully loaded screen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, none.findViewById(R.id.red).getVisibility());
    }

    /** WeChat hands its pay result to the app's callback screen. */
    static WXPayEntryActivity weChatSays(int errCode) {
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        wx.onResp(resp);
        return wx;
    }

    @Test
    public void weChatResultsFailCancelAndAPaymentSeenByPolling() throws Exception {
        signIn("13800000301");
        WxPayResultModel.ResultBean left = order(0, "2_2", "1.00", "0");
        ActivityController<PayActivity> payController = openPay(left.getOrderId());
        PayActivity pay = payController.get();
        pay.findViewById(R.id.pay_money).performClick();
        // WeChat cannot be launched here, but the tap has already recorded the order in
        // PayContants for the callback screen.
        await(() -> "未安装微信或微信版本过低".equals(ShadowToast.getTextOfLatestToast()));

        // errCode -1 shows a failure toast, closes the callback screen and starts nothing from the
        // pay screen.
        assertTrue(weChatSays(-1).isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).peekNextStartedActivity());

        // Cancelled: the result screen shows the order still unpaid, counting down.
        weChatSays(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        Intent result = started(pay, PaySuccessActivity.class);
        assertTrue(pay.isFinishing());
        // Ends the finished pay screen's lifecycle before a second PayActivity is built for the
        // same order.
        payController.destroy();
        PaySuccessActivity unpaid = Robolectric.buildActivity(PaySuccessActivity.class, result).setup().get();
        // An unpaid order shows minutes and seconds left, from 10:00 to 15:59.
        await(() -> text(unpaid, R.id.tv_order_state).matches("1[0-5]:\\d\\d"));

        // Continue there pays the same order again; WeChat says paid, the app polls the order state.
        unpaid.findViewById(R.id.tv_continue_ticket).performClick();
        pay = Robolectric.buildActivity(PayActivity.class, started(unpaid, PayActivity.class)).setup().get();
        pay.findViewById(R.id.pay_money).performClick();
        // ORDER_ID holds the order number, not the order id, once the new pay tap has run.
        await(() -> PayContants.ORDER_ID != null && PayContants.ORDER_ID.equals(left.getOrderNumber()));
        weChatSays(0);
        // Three seconds of looper time trigger a poll, and the sleep and idle let its reply arrive
        // and run. The server still says unpaid, so no result screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(pay).peekNextStartedActivity());   // still unpaid: polling goes on

        assertTrue(server.markPaid(left.getOrderNumber()));     // the WeChat callback, on the server only
        final PayActivity paying = pay;
        // Each round advances another three seconds so the next poll fires, until a poll sees the
        // order paid and starts the result screen.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return shadowOf(paying).peekNextStartedActivity() != null;
        });
        PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, started(pay, PaySuccessActivity.class)).setup().get();
        await(() -> "订单支付成功".equals(text(paid, R.id.tv_order_state)));
    }

    @Test
    public void weChatSaysPaidButTheOrderHasExpiredClosesTheCallbackScreen() throws Exception {
        signIn("13800000302");
        WxPayResultModel.ResultBean left = order(0, "3_2", "1.00", "0");
        openPay(left.getOrderId()).get().findViewById(R.id.pay_money).performClick();
        await(() -> PayContants.ORDER_ID != null && PayContants.ORDER_ID.equals(left.getOrderNumber()));
        // 901 seconds is one past the 900 of 15 minutes, so the order is already expired when
        // WeChat reports success.
        server.advanceClock(901);   // left unpaid past the 15 minutes: the server reports it failed
        WXPayEntryActivity wx = weChatSays(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> "交易失败".equals(ShadowToast.getTextOfLatestToast()) && wx.isFinishing());
        // Moving the clock back keeps the expiry from reaching later tests.
        server.advanceClock(-901);
    }

    @Test
    public void shuttlePayShowsTheFareAndTheWeChatResultOpensTheOrderUntilTheBusHasLeft() throws Exception {
        signIn("13800000000");   // follows the official account: has an openid
        List<ShuttleStationModel> stations = fetch(cb -> BusApi.getInstance().getShuttleStations(21, cb));
        ShuttleStationModel first = stations.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShuttlePayActivity.class)
                .putExtra("spId", first.getSpId()).putExtra("routerId", 21).putExtra("service_date", first.getServiceDate());
        ShuttlePayActivity pay = Robolectric.buildActivity(ShuttlePayActivity.class, intent).setup().get();
        // The fare is shown only after the shuttle data has loaded.
        await(() -> "实付￥2.00".equals(text(pay, R.id.pay_tv_present_price)));
        assertEquals(first.getStationsName(), text(pay, R.id.pay_tv_start_station));
        assertEquals(first.getServiceDate(), text(pay, R.id.pay_tv_date));

        pay.findViewById(R.id.btn_wx_pay).performClick();
        await(() -> "未安装微信或微信版本过低".equals(ShadowToast.getTextOfLatestToast()));
        // The tap sets the shuttle scene, so the WeChat result below is routed to the shuttle
        // order.
        assertEquals(PayContants.PAY_SCENE_SHUTTLE_PAY, PayContants.PAY_SCENE);
        weChatSays(0);
        Intent detail = started(pay, ShuttleOrderDetailActivity.class);
        // The new shuttle order is marked paid on the server by the id the detail intent carries,
        // so the detail then shows it paid.
        assertTrue(server.markPaid(detail.getStringExtra("order_id")));
        ShuttleOrderDetailActivity order = Robolectric.buildActivity(ShuttleOrderDetailActivity.class, detail).setup().get();
        await(() -> "已支付".equals(text(order, R.id.shuttle_tv_bus_state)));
        assertEquals("2.00", text(order, R.id.shuttle_tv_real_pay));

        // Two days on, that bus has left: the sale window check refuses.
        server.advanceClock(2 * 24 * 3600);
        ShuttlePayActivity late = Robolectric.buildActivity(ShuttlePayActivity.class, intent).setup().get();
        await(() -> "实付￥2.00".equals(text(late, R.id.pay_tv_present_price)));
        late.findViewById(R.id.btn_wx_pay).performClick();
        await(() -> "该班次在不可售时间内，请返回首页重新拉取".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button stays enabled, so the user can try again.
        assertTrue(late.findViewById(R.id.btn_wx_pay).isEnabled());
        // Moving the clock back leaves later tests on the unmoved server time.
        server.advanceClock(-2 * 24 * 3600);
    }

    @Test
    public void theGetTicketPageLoadsItsShareUrl() {
        // The share page is served by the test's own server.
        String url = server.baseUrl() + "share/ticket.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Get_TicketActivity.class)
                .putExtra("new_shareUrl", url).putExtra("title", "领取车票");
        Get_TicketActivity page = Robolectric.buildActivity(Get_TicketActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.get_ticket_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        page.findViewById(R.id.get_ticket_back).performClick();
        // Back loads about:blank into the WebView before the screen finishes, clearing the page.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertTrue(page.isFinishing());
    }
}
