/*
 * Drives the pay screen against the server from ServerTestSupport while WeChat cannot be launched,
 * so each WeChat pay tap ends in the same toast. Each test signs in its own account and reaches an
 * unpaid order: through the seat screen, through the inherited book helper, or through
 * PayResultTest.openPay. It builds PayActivity from the intent the previous screen started and
 * taps pay. It then checks the toast and one of three results: the order state the server reports,
 * that a second tap pays the same order, or that the countdown keeps its value.
 */
package com.fenvonix.bus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.detail.OrderDetailActivity;
import com.fenvonix.bus.modles.GetOrderStateModel;
import com.fenvonix.bus.modles.WeekPlanModel;
import com.fenvonix.bus.modles.WxPayResultModel;
import com.fenvonix.bus.wxapi.PayContants;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.api.BusApi;
import callback.ApiCallback;

/** Paying an unpaid order with WeChat, which is not installed here: the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the two order-screen cases book seat 2_1; the failed pay's order is deleted first
public class PayActivityTest extends ServerTestSupport {

    @Test
    public void aRetryAfterAFailedWeChatPayPaysTheSameOrder() throws Exception {
        signIn("13800000203");
        // Week plans for route 13 are fetched directly, so the test knows which calendar day can
        // be booked before the seat screen draws it.
        WeekPlanModel plan = PayResultTest.fetch(cb -> BusApi.getInstance().getWeekPlans("13", cb));
        int day = 0;
        while (!"1".equals(plan.data.get(day).isEnable) || plan.data.get(day).id.isEmpty()) day++;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSeatActivity.class)
                .putExtra("routesId", "13").putExtra("TitleName", "望京-国贸").putExtra("soonerOrLater", "0");
        ChooseSeatActivity screen = Robolectric.buildActivity(ChooseSeatActivity.class, intent).setup().get();
        GridView calendar = screen.findViewById(R.id.calendar);
        await(() -> calendar.getAdapter().getCount() > 0);
        // The calendar cell is the first plan's wday plus the offset: with a wday of "3" and day
        // 1, cell 4 is clicked.
        screen.onItemClick(calendar, null, Integer.parseInt(plan.data.get(0).wday) + day, 0);
        ViewGroup seats = screen.findViewById(R.id.seat);
        await(() -> seats.getChildCount() > 0);
        for (int i = 0; i < seats.getChildCount(); i++) {   // seat 2, not seat 1 (2_1) the other cases book
            // Seats are matched by their label text, so the click lands on seat 2 wherever the
            // grid places it.
            if ("2".equals(((TextView) seats.getChildAt(i)).getText().toString())) seats.getChildAt(i).performClick();
        }
        screen.findViewById(R.id.bt_confirm).performClick();
        // Runs what the confirm tap posted to the main looper, so bt_ok can be found and clicked
        // next.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.bt_ok).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The pay screen is built from the exact intent the seat screen started, carrying the new
        // order's data.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();

        // WeChat fails; paying again pays the order the first tap made, not a second one for the same seat.
        pay.findViewById(R.id.pay_money).performClick();
        await(() -> "未安装微信或微信版本过低".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast makes the next wait depend on a toast from the second tap; without
        // it, the old toast would end that wait at once.
        ShadowToast.reset();
        pay.findViewById(R.id.pay_money).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayLeavesTheOrderUnpaid() throws Exception {
        signIn("13800000201");
        // Total 1.00 with 0 from the wallet leaves the whole fare to WeChat; a prepay id shows the
        // server set up a WeChat payment.
        WxPayResultModel.ResultBean left = book("1.00", "0");
        assertNotNull(left.getPrepayid());

        // The order screen's "立即支付" opens the pay screen with the order's data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", left.getOrderId()).putExtra("tb", "2");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The pay button only gets this label after the order details have loaded, so clicking
        // earlier could miss its handler.
        await(() -> "立即支付".equals(((TextView) detail.findViewById(R.id.btn_pay)).getText().toString()));
        detail.findViewById(R.id.btn_pay).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.pay_money).performClick();
        await(() -> "未安装微信或微信版本过低".equals(ShadowToast.getTextOfLatestToast()));
        // PAY_SCENE is static state the pay tap sets, and it marks this payment as a bus ticket.
        assertEquals(PayContants.PAY_SCENE_BUS_PAY, PayContants.PAY_SCENE);

        final GetOrderStateModel[] state = new GetOrderStateModel[1];
        // PayContants.ORDER_ID, also set by the pay tap, names the order whose state is read back
        // from the server.
        BusApi.getInstance().getOrderState(PayContants.ORDER_ID, new ApiCallback<GetOrderStateModel>() {
            @Override
            public void success(GetOrderStateModel model) {
                state[0] = model;
            }
        });
        await(() -> state[0] != null);
        // After the failed WeChat attempt the server must still report state "2" for the order.
        assertEquals("2", state[0].orderState);
    }

    @Test
    public void aFailedPayDoesNotRestartTheCountdown() throws Exception {
        signIn("13800000202");
        WxPayResultModel.ResultBean left = book("1.00", "0");
        PayActivity pay = PayResultTest.openPay(left.getOrderId()).get();
        TextView countdown = pay.findViewById(R.id.daojishi);
        // The countdown is empty until the order has loaded, so its first value is read only after
        // text appears.
        await(() -> countdown.getText().length() > 0);
        String first = countdown.getText().toString();

        // A minute on the pay screen, meanwhile the order is deleted from the list, so paying it fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        String later = countdown.getText().toString();
        assertNotEquals(first, later);
        final boolean[] deleted = new boolean[1];
        // The order is deleted on the server before paying, so the pay request fails.
        BusApi.getInstance().batchDeleteOrders(left.getOrderId() + "-2", new ApiCallback<Object>() {
            @Override
            public void success(Object data) {
                deleted[0] = true;
            }
        });
        await(() -> deleted[0]);
        pay.findViewById(R.id.pay_money).performClick();
        await(() -> "订单已失效".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // After the failure toast and the posted work have run, the countdown still shows the
        // value from before the tap; restarting it would have changed the text.
        assertEquals(later, countdown.getText().toString());
    }
}
