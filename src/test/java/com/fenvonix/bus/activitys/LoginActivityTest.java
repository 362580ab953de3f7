package com.fenvonix.bus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import api.UserSession;

/** Sign-in with an SMS code on activitys.LoginActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestSupport {

    /**
     * Set by requestCode and used by login, so a test must request a code first.
     */
    private LoginActivity screen;

    /** Types the phone and asks for a code, as the user would; returns the code the server sent. */
    private String requestCode(String phone) throws Exception {
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_account)).setText(phone);
        screen.findViewById(R.id.get_code).performClick();
        // The countdown text ending in 秒 shows the server accepted the request. Only then is a
        // code there to read.
        await(() -> ((TextView) screen.findViewById(R.id.get_code)).getText().toString().endsWith("秒"));
        return server.smsCode(phone);
    }

    private void login(String code, boolean tickAgreement) {
        ((EditText) screen.findViewById(R.id.edt_password)).setText(code);
        // The box toggles on each click, so it is ticked only when asked.
        if (tickAgreement) screen.findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife's debouncing takes one tap per frame
        screen.findViewById(R.id.login).performClick();
    }

    @Test
    public void theSmsCodeSignsInAndOpensTheMainScreen() throws Exception {
        String code = requestCode("13800000101");
        assertNotNull(code);

        login(code, true);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).peekNextStartedActivity();

        assertEquals("13800000101", UserSession.getInstance().user.getMobile());
        // Not an enterprise employee, so the regular main screen follows.
        assertEquals(MainActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void anEmptyOrWrongCodeDoesNotSignIn() throws Exception {
        String code = requestCode("13800000102");

        login("", true);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        // Picks a six-digit code that differs from the real one, whatever the server sent.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // The first attempt already ticked the agreement, so this one leaves it alone.
        login(wrong, false);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code creates no session.
        assertNull(UserSession.getInstance());
    }

    @Test
    public void withoutTheAgreementTickNothingIsSent() throws Exception {
        String code = requestCode("13800000103");

        login(code, false);

        assertEquals("请接受用户协议", ShadowToast.getTextOfLatestToast());
        // The code was not used up, so no login request reached the server.
        assertEquals(code, server.smsCode("13800000103"));
        assertNull(UserSession.getInstance());
    }

    @Test
    public void aRefusedCodeRequestLeavesTheCodeButtonUsable() throws Exception {
        requestCode("13800000104");
        // Back on the login screen within the minute, the server refuses a second code.
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_account)).setText("13800000104");
        screen.findViewById(R.id.get_code).performClick();
        await(() -> "验证码已发送，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must not start the countdown that blocks the button.
        assertTrue(screen.findViewById(R.id.get_code).isClickable());
    }
}
