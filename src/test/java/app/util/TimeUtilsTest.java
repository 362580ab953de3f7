/*
 * Checks that compareTimes orders HH:mm strings by the sign of its result, and that
 * adjustTimestamp gives start plus estimate minus finish in seconds and throws
 * NumberFormatException on an unparseable date.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void compareTimesOrdersClockTimes() {
        assertTrue(TimeUtils.compareTimes("07:30", "08:05") < 0);
        assertTrue(TimeUtils.compareTimes("18:00", "08:05") > 0);
        assertEquals(0, TimeUtils.compareTimes("08:05", "08:05"));
    }

    @Test
    public void adjustTimestampIsStartPlusEstimateLessFinish() {
        // Finish is 600 s after start, so 900 − 600 = 300.
        assertEquals("300", TimeUtils.adjustTimestamp("2026-12-13 08:00:00", "2026-12-13 08:10:00", "900"));
    }

    @Test(expected = NumberFormatException.class)
    public void adjustTimestampFailsOnABadDate() {
        TimeUtils.adjustTimestamp("not a date", "2026-12-13 08:10:00", "900");
    }
}
