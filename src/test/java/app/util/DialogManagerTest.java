package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.UserModel;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.wxapi.PayContants;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.UserSession;
import app.api.PayService;
import stubserver.StubServer;

/** The wallet's recharge dialog, against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogManagerTest {

    private static StubServer server;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, 0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        app.getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("base_url", server.baseUrl()).commit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void signIn(final String phone) throws Exception {
        final ModelBase[] reply = new ModelBase[1];
        PayService.getInstance().requestVerificationCode(phone, new ModelBase.OnResult() {
            @Override
            public void OnListener(ModelBase result) {
                reply[0] = result;
            }
        }, activity);
        await(() -> reply[0] != null);
        reply[0] = null;
        PayService.getInstance().login(phone, server.smsCode(phone), new ModelBase.OnResult() {
            @Override
            public void OnListener(ModelBase result) {
                reply[0] = result;
            }
        }, activity);
        await(() -> reply[0] != null);
        UserModel user = (UserModel) reply[0];
        UserSession.saveUser(user);
        UserSession.saveToken(user.user.getToken());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no reply from the server");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Dialog openRecharge(String amount) {
        DialogManager.showRechargeDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.recharge_et_money)).setText(amount);
        dialog.findViewById(R.id.recharge_btn_ok).performClick();
        return dialog;
    }

    @Test
    public void theTypedAmountBecomesAnUnpaidRechargeLeftForWeChat() throws Exception {
        signIn("13800000021");
        PayContants.RECHARGE_ORDER_ID = null;
        final Dialog dialog = openRecharge("20");
        await(() -> !dialog.isShowing());

        assertEquals(PayContants.PAY_SCENE_RECHARGE, PayContants.PAY_SCENE);
        // WeChat is not installed here, so the recharge stays unpaid and the user is told why.
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        int uid = UserSession.getInstance().user.getId();
        BigDecimal before = new BigDecimal(server.balance(uid));
        // The order the server made for the typed amount is the one the pay callback will check.
        assertTrue(server.markPaid(PayContants.RECHARGE_ORDER_ID));
        assertEquals(0, new BigDecimal(server.balance(uid)).subtract(before).compareTo(new BigDecimal(20)));
    }

    @Test
    public void anAmountOfZeroIsRefusedWithoutARequest() {
        PayContants.RECHARGE_ORDER_ID = null;
        Dialog dialog = openRecharge("0");

        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.views_recharge_empty), ShadowToast.getTextOfLatestToast());
        assertNull(PayContants.RECHARGE_ORDER_ID);
        assertTrue(dialog.findViewById(R.id.recharge_btn_ok).isEnabled());
    }
}
