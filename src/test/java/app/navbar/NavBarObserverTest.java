/*
 * Checks that NavBarObserver, on a device reporting a MIUI version, reads the Settings.Global flag
 * force_fsg_nav_bar and tells listeners the navigation bar is hidden when the flag is 1 and shown
 * when it is 0.
 */
package app.navbar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NavBarObserverTest {

    @Test
    public void reportsMiuiFullScreenGesturesAsAHiddenNavigationBar() {
        // Setting this system property makes the device look like MIUI to the observer.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V10");
        Application app = RuntimeEnvironment.getApplication();
        final List<Boolean> shown = new ArrayList<>();
        NavBarObserver observer = NavBarObserver.getInstance();
        observer.register(app);
        observer.addListener(new NavBarListener() {
            @Override
            public void onChanged(boolean show) {
                shown.add(show);
            }
        });

        Settings.Global.putInt(app.getContentResolver(), "force_fsg_nav_bar", 1);
        // onChange is called directly instead of waiting for the content resolver to notify.
        observer.onChange(false);
        // Only the latest report is checked, so any report made while registering does not affect
        // the result.
        assertEquals(false, shown.get(shown.size() - 1));

        Settings.Global.putInt(app.getContentResolver(), "force_fsg_nav_bar", 0);
        observer.onChange(false);
        assertEquals(true, shown.get(shown.size() - 1));
    }
}
