/*
 * Tests CheckDelayGate, which answers after a delay whether the app is in front, and
 * ResultChecker, which runs a CheckItem and reports through a CheckCallback. Both answer through
 * the main looper, so each test advances Robolectric's main-looper clock with
 * ShadowLooper.idleMainLooper instead of sleeping.
 */
package app.check;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.model.CheckItem;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckDelayGateTest {

    private final List<Boolean> results = new ArrayList<>();
    private final CheckResultFilter filter = new CheckResultFilter() {
        @Override
        public void onResult(boolean result) {
            results.add(result);
        }
    };

    @Test
    public void answersAfterTheDelayWhetherTheAppStayedInFront() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        CheckDelayGate gate = CheckDelayGate.getInstance();

        // No activity started yet: the app counts as in the background.
        gate.checkWithDelay(filter, 500);
        // At 499 ms the answer is still pending, and one more millisecond delivers it, so the
        // delay is exactly 500 ms.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals(0, results.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(false, results.get(0));

        // setup drives the activity to resumed, after which the gate must report the app as in
        // front.
        Robolectric.buildActivity(Activity.class).setup();
        gate.checkWithFixedDelay(filter);
        // Five seconds is an upper bound here, and the test only shows the fixed delay is no
        // longer than that.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(true, results.get(1));
    }

    @Test
    public void resultCheckerReportsTheQueryOrFalseForSkippedItems() {
        final List<Boolean> answers = new ArrayList<>();
        CheckCallback callback = new CheckCallback() {
            @Override
            public void onResult(boolean result) {
                answers.add(result);
            }
        };
        ResultChecker checker = new ResultChecker();

        // The first and third items answer false even though their query returns true or is null.
        // Only the second reports the query's true.
        checker.runCheck(new CheckItem(false, () -> true), callback, 100);
        checker.runCheck(new CheckItem(true, () -> true), callback, 100);
        checker.runCheck(new CheckItem(false, null), callback, 100);
        // All three answers are due within the 100 ms passed to runCheck.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals(3, answers.size());
        assertEquals(true, answers.get(0));
        assertEquals(false, answers.get(1));
        assertEquals(false, answers.get(2));
    }
}
