/*
 * Checks the forced-logout path. After a real sign-in, the saved token is swapped for one the
 * server does not know, so the main screen's requests get a re-login answer and a dialog appears.
 * Clicking the dialog's positive button must clear the token, finish the main screen and start the
 * login screen. The controller is destroyed at the end so the screen does not outlive the test.
 */
package com.fenvonix.bus.activitys.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;

import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.ServerTestSupport;
import com.fenvonix.bus.activitys.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LogoutEventTest extends ServerTestSupport {

    @Test
    public void aTokenTheServerRefusesShowsTheDialogWhoseButtonClearsSessionAndOpensLogin() throws Exception {
        // Signing in first puts a real user in the session, so only the token differs from a
        // normal signed-in state.
        signIn("13800000601");
        UserSession.saveToken("token-1");   // unknown to the server, which asks for a new login
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button posted to the main looper, so the checks below see its effects.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(UserSession.getToken());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        controller.destroy();
    }
}
