package com.fenvonix.bus.activitys.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ServerTestSupport;
import com.fenvonix.bus.modles.WxPayResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The order screen's refund, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest extends ServerTestSupport {

    private static String state(OrderDetailActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_order_state)).getText().toString();
    }

    @Test
    public void aRefundReturnsTheFareToTheWallet() throws Exception {
        signIn("13800000000");   // the seeded user, with 50.00 in the wallet
        WxPayResultModel.ResultBean paid = book("0", "1.00");
        assertNull(paid.getPrepayid());   // the wallet covered it, so it is paid at once
        assertEquals("49.00", server.balance(2655));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", paid.getOrderId()).putExtra("tb", "2");
        final OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        await(() -> "已支付".equals(state(screen)));

        screen.findViewById(R.id.title_tv_tuipiao).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refund = ShadowDialog.getLatestDialog();
        assertEquals("可退金额：1.00元", ((TextView) refund.findViewById(R.id.refund_tv_money)).getText().toString());
        refund.findViewById(R.id.refund_btn_ok).performClick();

        await(() -> "已退款".equals(state(screen)));
        assertEquals("50.00", server.balance(2655));
        assertNull(book("0", "5.00").getPrepayid());   // the seat is for sale again, no longer at the first order's price
    }
}
