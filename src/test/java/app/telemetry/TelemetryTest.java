/*
 * Tests two telemetry pieces. ActivityTracker is an activity lifecycle callback that appends
 * PageSession records to the static AppRuntime.records list. ActiveConfigTask spaces its retries
 * further apart after each failure.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TelemetryTest {

    @Test
    public void activityTrackerRecordsAPageSessionPerShownPage() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new ActivityTracker(null));
        // The records list is static and shared, so it is cleared to make the indexes below start
        // at 0.
        AppRuntime.records.clear();

        // setup takes the activity to resumed and pause then leaves it, giving two records. The
        // first marks the shown page, with duration -1 and launchType 0. The second carries a
        // measured duration.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        page.pause();

        assertEquals(2, AppRuntime.records.size());
        PageSession opened = AppRuntime.records.get(0);
        PageSession closed = AppRuntime.records.get(1);
        assertEquals(Activity.class.getName(), opened.key);
        assertEquals(-1L, opened.duration);
        assertEquals(0, opened.launchType);
        assertTrue(closed.duration >= 0);

        page.resume();
        // A second resume of the same page is recorded with launchType 1.
        assertEquals(1, AppRuntime.records.get(2).launchType);
        assertEquals(Activity.class.getName(), AppRuntime.records.get(2).pageName);
    }

    @Test
    public void aFailingSyncTaskBacksOffThroughItsIntervals() {
        // Version 0: nothing is sent, so the task never syncs.
        AppRuntime runtime = new AppRuntime(RuntimeEnvironment.getApplication(), 0, "http://127.0.0.1:9/active", "http://127.0.0.1:9/settings");
        ActiveConfigTask task = new ActiveConfigTask(runtime);

        // Each getDelay call doubles the previous one, starting at 15000 ms: 15000, 30000, then
        // 60000.
        assertEquals(15000L, task.getDelay());
        assertEquals(30000L, task.getDelay());
        assertEquals(60000L, task.getDelay());
    }
}
