/*
 * Exercises MainActivity's tabs with no server or session. The activity starts on the bus tab; tab
 * fragments are found by their class's simple name as tag, and switching hides the old tab rather
 * than removing it. Other screens switch through the static MainActivity.instance. Tapping the
 * orders tab while signed out starts the login screen, leaves the bus tab checked and never adds
 * the orders fragment. Each test keeps its controller in a field so the @After method can destroy
 * it.
 */
package com.fenvonix.bus.activitys.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.fragments.MyFragment;
import com.fenvonix.bus.fragments.TabOrderFragment;
import com.fenvonix.bus.fragments.bus.MainBusFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Idles the main looper first so pending fragment transactions have committed. It looks the
     * fragment up by the class's simple name as tag; null means that tab was never added.
     */
    private static Fragment tab(MainActivity activity, Class<?> clazz) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
    }

    private ActivityController<MainActivity> controller;

    @After
    public void destroy() {
        // Destroying unregisters the screen and its tabs from EventBus for the tests that follow.
        controller.destroy();
    }

    @Test
    public void startsOnTheBusTabAndSwitchesTabs() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertSame(activity, MainActivity.instance);
        assertTrue(tab(activity, MainBusFragment.class).isVisible());
        // Only one fragment exists at start, so the other tabs are not built up front.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        activity.findViewById(R.id.main_tab_my).performClick();
        assertTrue(tab(activity, MyFragment.class).isVisible());
        assertTrue(tab(activity, MainBusFragment.class).isHidden());

        // Other screens switch tabs through the static instance.
        MainActivity.instance.switchFragment(MainBusFragment.class);
        // The fragment switch and the checked radio button are driven by separate calls here.
        MainActivity.instance.selectTab(R.id.main_tab_bus);
        assertTrue(tab(activity, MainBusFragment.class).isVisible());
        assertTrue(tab(activity, MyFragment.class).isHidden());
    }

    @Test
    public void ordersTabSendsAGuestToSignIn() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        activity.findViewById(R.id.main_tab_ticket).performClick();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the redirect, the radio group still shows the bus tab as checked.
        assertEquals(R.id.main_tab_bus, ((RadioGroup) activity.findViewById(R.id.main_rg_tabs)).getCheckedRadioButtonId());
        assertNull(tab(activity, TabOrderFragment.class));
    }
}
