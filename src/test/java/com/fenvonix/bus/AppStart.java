package com.fenvonix.bus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the manifest's Application, then its launcher activity, with the
 * "environment" settings pointed at the stand-in server on this machine, and prints what the
 * screen shows. Not part of the test run: README gives the command
 * (-Dtest=AppStart, with -Dapp.server=http://127.0.0.1:3005/ and -Dapp.socket=http://127.0.0.1:3003 by default).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uses commit, not apply, so both addresses are stored before the launcher activity reads
        // them.
        app.getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("base_url", System.getProperty("app.server", "http://127.0.0.1:3005/"))
                .putString("base_socket_url", System.getProperty("app.socket", "http://127.0.0.1:3003"))
                .commit();
        // The launcher comes from the manifest, so the run follows whichever activity the manifest
        // marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // About 3 s (150 × 20 ms) of idling lets replies from background threads post back to the
        // main thread and settle the screen.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + app.getClass().getName() + " started " + launcher.getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views are skipped along with all their children. Text is printed depth first, and
        // only when it is non-empty.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
