/*
 * Drives the wallet and coupon screens under Robolectric against the stub server from
 * ServerTestSupport. Each test signs in its own phone number and seeds the server through BusApi
 * calls, server.markPaid or reflection into the server's private state. It then builds the
 * activity and polls with await until lists or texts reach the expected values. XListView adapters
 * wrap the rows between a header at position 0 and a footer at the end. Clicking the footer loads
 * the next page, and the footer's hint text shows when paging has ended.
 */
package com.fenvonix.bus.activitys.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ServerTestSupport;
import com.fenvonix.bus.modles.WxPayResultModel;
import com.fenvonix.bus.views.xlistview.XListView;
import com.fenvonix.bus.wxapi.PayContants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.UserSession;
import app.api.BusApi;
import callback.ApiCallback;

/** The wallet (balance, ledger, top up, withdraw) and the coupons (list, redeem, pick for payment). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends ServerTestSupport {

    /**
     * Valid only after signIn has filled the session; the id keys the server-side balance and
     * coupon lookups.
     */
    private static int uid() {
        return UserSession.getInstance().user.getId();
    }

    /** Rows of the list, without the XListView's header and footer. */
    private static int rows(ListView list) {
        // Subtracts the header and footer from the adapter count, so a count of 10 means 8 rows. A
        // list with no adapter yet counts as 0, so polling can start before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at that point.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        // Searches the whole window's decor view, so ids from any part of the activity's layout
        // are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Tapping the footer is the list's load-more. */
    private static void loadMore(XListView list) {
        list.footerView.performClick();
    }

    @Test
    public void theWalletShowsBalanceAndPagesTheLedger() throws Exception {
        signIn("13800000301");
        // Nine recharges paid by the WeChat callback make nine ledger rows: 1.00 ... 9.00, newest first.
        for (int i = 1; i <= 9; i++) {
            // A one-element array lets the anonymous callback hand its result out; await polls
            // until the slot is filled.
            final WxPayResultModel.ResultBean[] got = new WxPayResultModel.ResultBean[1];
            BusApi.getInstance().rechargeMoney(i + "", "", new ApiCallback<WxPayResultModel.ResultBean>() {
                @Override
                public void success(WxPayResultModel.ResultBean wx) {
                    got[0] = wx;
                }
            });
            await(() -> got[0] != null);
            // Settles the order on the server, so its amount is credited and a ledger row is
            // recorded.
            server.markPaid(got[0].getOrderNumber());
        }
        // setup() runs the activity through create, start and resume, which starts the balance and
        // ledger loads.
        MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        final XListView list = wallet.findViewById(R.id.list_my_money);
        // The first page holds 8 of the 9 rows, and the balance is 1+2+...+9 = 45.00.
        await(() -> rows(list) == 8);
        assertEquals("45.00", text(wallet, R.id.money));
        // Adapter position 1 is the first real row after the header, which is the newest recharge,
        // 9.00.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("充值", text(first, R.id.tv_my_money_name));
        assertEquals("+ ￥9.00", text(first, R.id.tv_my_money_money));

        loadMore(list);
        await(() -> rows(list) == 9);
        // With the header at 0 and rows at 1..9, position 9 is the ninth and oldest row, the 1.00
        // recharge.
        assertEquals("+ ￥1.00", text(list.getAdapter().getView(9, null, list), R.id.tv_my_money_money));
        assertEquals("没有更多数据", list.footerView.hintView.getText().toString());
    }

    @Test
    public void aTopUpLeftForWeChatStaysUnpaid() throws Exception {
        signIn("13800000302");
        MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        // Waits for the first balance load, so later balance checks are not racing it.
        await(() -> "0.00".equals(text(wallet, R.id.money)));
        // Clearing the static id lets the await below see only the order created by this top-up.
        PayContants.RECHARGE_ORDER_ID = null;
        wallet.findViewById(R.id.prepaid_phone_change).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.recharge_et_money)).setText("0");   // refused without a request
        dialog.findViewById(R.id.recharge_btn_ok).performClick();
        // The toast and the still-open dialog with its enabled button show that a zero amount is
        // refused on the device.
        assertEquals(wallet.getString(R.string.views_recharge_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.recharge_btn_ok).isEnabled());
        ((EditText) dialog.findViewById(R.id.recharge_et_money)).setText("20");
        dialog.findViewById(R.id.recharge_btn_ok).performClick();
        // The static id is set once the server has created the recharge order. The toast after it
        // is the one for a missing or outdated WeChat app.
        await(() -> PayContants.RECHARGE_ORDER_ID != null);
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        assertEquals(PayContants.PAY_SCENE_RECHARGE, PayContants.PAY_SCENE);

        // WeChat never paid it: the wallet opened again shows the same balance and no ledger row.
        MyMoneyActivity again = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        // The view with id moren becoming visible marks that the reopened wallet finished loading
        // with no ledger rows.
        await(() -> again.findViewById(R.id.moren).getVisibility() == View.VISIBLE);
        assertEquals("0.00", text(again, R.id.money));
        assertEquals("0.00", server.balance(uid()));
        // The order WeChat's callback will settle is for the typed amount.
        assertTrue(server.markPaid(PayContants.RECHARGE_ORDER_ID));
        assertEquals("20.00", server.balance(uid()));
    }

    @Test
    public void withdrawTellsTheUserWhereToWithdraw() throws Exception {
        signIn("13800000303");
        MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        TextView withdraw = wallet.findViewById(R.id.tv_right);
        assertEquals("提现", withdraw.getText().toString());
        withdraw.performClick();
        // Withdrawal is never requested from the server; the button only shows this toast.
        assertEquals("关注星辰出行微信公众号进行提现！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCouponListPages() throws Exception {
        signIn("13800000304");
        // Nine coupons handed out by the server (as gifts of bought tickets are).
        Object state = field(server, "state");
        java.lang.reflect.Method add = state.getClass().getDeclaredMethod("addCoupon",
                int.class, String.class, int.class, int.class, int.class, String.class);
        add.setAccessible(true);
        // Nine coupons, so the first page of eight is not the whole list.
        for (int i = 1; i <= 9; i++) add.invoke(state, uid(), "4", 0, i, 30, "");

        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        final XListView list = coupons.findViewById(R.id.list_my_coupon);
        await(() -> rows(list) == 8);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("1", text(first, R.id.tv_youhuijuan_money));
        assertEquals("通用券", text(first, R.id.tv_zaowan));
        loadMore(list);
        await(() -> rows(list) == 9);
        assertEquals("没有更多数据", list.footerView.hintView.getText().toString());
    }

    @Test
    public void aKnownCodeAddsItsCouponAndAnUnknownOneAddsNothing() throws Exception {
        signIn("13800000305");
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        final XListView list = coupons.findViewById(R.id.list_my_coupon);
        // The iv_bg background is shown once the initial load comes back empty.
        await(() -> coupons.findViewById(R.id.iv_bg).getVisibility() == View.VISIBLE);

        EditText code = coupons.findViewById(R.id.coupon_et_number);
        code.setText("WELCOME5");
        coupons.findViewById(R.id.coupon_btn_convert).performClick();
        // A known code adds its coupon to the list; here the coupon's value is 5.
        await(() -> rows(list) == 1);
        assertEquals("优惠券领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(list.getAdapter().getView(1, null, list), R.id.tv_youhuijuan_money));

        // enableClicks comes before the button is tapped a second time, so the tap is not dropped
        // as a repeat.
        enableClicks();
        code.setText("NOSUCHCODE");
        // The toast count taken here proves that the unknown code shows no toast at all.
        final int toasts = ShadowToast.shownToastCount();
        coupons.findViewById(R.id.coupon_btn_convert).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closing marks that the server's reply has been handled.
        await(() -> !progress.isShowing());
        assertEquals(1, rows(list));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void payingPicksACouponAndHandsItBack() throws Exception {
        signIn("13800000000");   // the seeded user: a general 3.00 coupon and a 5.00 one for route 11
        // A routesId and soonerOrLater in the intent open the screen in picking mode, which
        // returns a coupon to the caller.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class)
                .putExtra("routesId", "11").putExtra("soonerOrLater", "1");
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
        final XListView list = coupons.findViewById(R.id.list_my_coupon);
        await(() -> rows(list) == 2);
        // Child 2 at position 2 is the second row (the header is child 0), which is the 5.00
        // coupon for route 11.
        list.performItemClick(list.getChildAt(2), 2, 0);

        // Picking sets result code 1 with the coupon's id and value as extras, then finishes the
        // screen.
        assertEquals(1, shadowOf(coupons).getResultCode());
        Intent result = shadowOf(coupons).getResultIntent();
        assertNotNull(result.getStringExtra("couponId"));
        assertEquals("5", result.getStringExtra("coupon"));
        assertTrue(coupons.isFinishing());
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field inherited from a
        // superclass would not be found.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
