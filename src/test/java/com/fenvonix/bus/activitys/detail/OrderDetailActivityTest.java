/*
 * Covers the order screen's refund for two ways of paying. Each test books a ticket on route 13,
 * opens the order screen with the order id, waits for the paid state text and taps the refund
 * button. It then checks the amount or coupon line in the refund dialog, confirms, and waits for
 * the refunded state. The first test follows the wallet balance from 50.00 to 49.00 and back; the
 * second claims a coupon, pays with it and checks that the same coupon id is listed again. Server
 * replies are awaited through callbacks via signIn, book and PayResultTest.fetch.
 */
package com.fenvonix.bus.activitys.detail;

import static com.fenvonix.bus.activitys.PayResultTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ServerTestSupport;
import com.fenvonix.bus.modles.AppPayReq;
import com.fenvonix.bus.modles.MyCouponsModeler;
import com.fenvonix.bus.modles.PlanInfoEntity;
import com.fenvonix.bus.modles.WxPayResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.api.BusApi;
import callback.ApiCallback;

/** The order screen's refund, against the stand-in server: the fare back to the wallet, a coupon back to the passenger. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest extends ServerTestSupport {

    /**
     * State is read from the displayed label, so the tests wait on text rather than on a model.
     */
    private static String state(OrderDetailActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_order_state)).getText().toString();
    }

    @Test
    public void aRefundReturnsTheFareToTheWallet() throws Exception {
        signIn("13800000000");   // the seeded user, with 50.00 in the wallet
        // total "0" with surplus "1.00" puts the whole 1.00 fare on the wallet and leaves nothing
        // for WeChat.
        WxPayResultModel.ResultBean paid = book("0", "1.00");
        assertNull(paid.getPrepayid());   // the wallet covered it, so it is paid at once
        // 50.00 minus the 1.00 paid gives 49.00.
        assertEquals("49.00", server.balance(2655));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", paid.getOrderId()).putExtra("tb", "2");
        final OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        await(() -> "已支付".equals(state(screen)));

        screen.findViewById(R.id.title_tv_tuipiao).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refund = ShadowDialog.getLatestDialog();
        // The refundable amount equals the 1.00 taken from the wallet.
        assertEquals("可退金额：1.00元", ((TextView) refund.findViewById(R.id.refund_tv_money)).getText().toString());
        refund.findViewById(R.id.refund_btn_ok).performClick();

        await(() -> "已退款".equals(state(screen)));
        // 49.00 plus the 1.00 refund restores 50.00.
        assertEquals("50.00", server.balance(2655));
        assertNull(book("0", "5.00").getPrepayid());   // the seat is for sale again, no longer at the first order's price
    }

    @Test
    public void aRefundGivesBackTheCouponTheTicketUsed() throws Exception {
        // The id, as a string, is used for the coupon listing and as passengerId.
        String uid = "" + signIn("13800000602").user.getId();
        final boolean[] got = new boolean[1];
        // This call reports through completed() rather than success(), so the flag is set there.
        BusApi.getInstance().receiveCouponCode("WELCOME5", new ApiCallback<Object>() {
            @Override
            public void completed() {
                got[0] = true;
            }
        });
        await(() -> got[0]);
        // Listed before paying, so its first id can be compared with the list after the refund.
        MyCouponsModeler coupons = fetch(cb -> BusApi.getInstance().getCouponList(uid, "", "", "0", cb));
        List<PlanInfoEntity> plans = fetch(cb -> BusApi.getInstance().getPlanLists("13", cb));
        AppPayReq req = new AppPayReq();
        // Every public field is set to an empty string first, so fields not set below are sent
        // empty instead of null.
        for (java.lang.reflect.Field f : AppPayReq.class.getFields()) f.set(req, "");
        req.routesId = "13"; req.planId = "" + plans.get(0).getId(); req.orderSeats = "2_2"; req.planNum = "1";
        req.buyTicketType = "0"; req.discounts = "1"; req.isFavorable = "0"; req.bs = "0"; req.passengerId = uid;
        req.total = "0"; req.surplus = "0"; req.couponId = coupons.data.get(0).id;   // the coupon covers the 1.00 fare
        WxPayResultModel paid = fetch(cb -> BusApi.getInstance().payTicket(req, cb));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", paid.getResult().getOrderId()).putExtra("tb", "2");
        final OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        await(() -> "已支付".equals(state(screen)));
        java.lang.reflect.Field lastTap = app.util.AppUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.set(null, 0L);   // the other test's tap may be under a second ago, which the screen drops as a double tap
        screen.findViewById(R.id.title_tv_tuipiao).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refund = ShadowDialog.getLatestDialog();
        assertEquals("退还优惠券：1张", ((TextView) refund.findViewById(R.id.refund_tv_coupon)).getText().toString());
        refund.findViewById(R.id.refund_btn_ok).performClick();

        await(() -> "已退款".equals(state(screen)));
        MyCouponsModeler back = fetch(cb -> BusApi.getInstance().getCouponList(uid, "", "", "0", cb));
        // After the refund, the first listed coupon is again the one spent.
        assertEquals(coupons.data.get(0).id, back.data.get(0).id);
    }
}
