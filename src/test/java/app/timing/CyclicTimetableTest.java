/*
 * Checks CyclicTimetable's lookups over a Table of two frames, 30 and 70 ms, played for two
 * cycles. One cycle therefore lasts 100 ms and the whole run 200 ms, and past that the lookups
 * answer -1.
 */
package app.timing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import timeline.Table;

public class CyclicTimetableTest {

    /** Frames of 30 and 70 ms, played twice. */
    private final Table table = new Table() {
        @Override public int cycleCount() { return 2; }
        @Override public int count() { return 2; }
        @Override public long getAt(int index) { return index == 0 ? 30 : 70; }
    };

    @Test
    public void findsFramesAndBoundariesAcrossCycles() {
        CyclicTimetable timetable = new CyclicTimetable(table);

        // The total is one cycle's length, not both cycles.
        assertEquals(100, timetable.getTotalDuration());
        assertEquals(30, timetable.nextBoundary(20));
        assertEquals(0, timetable.indexOf(20, 0));
        // 130 ms is 30 ms into the second cycle, exactly where frame 1 starts.
        assertEquals(1, timetable.indexOf(130, 0));
        // 150 ms lies in frame 1 of the second cycle, which ends at 100 + 100 = 200.
        assertEquals(200, timetable.nextBoundary(150));
    }

    @Test
    public void answersMinusOnePastTheLastCycle() {
        CyclicTimetable timetable = new CyclicTimetable(table);

        // 200 ms is the end of the last cycle, so no boundary follows.
        assertEquals(-1, timetable.nextBoundary(200));
        assertEquals(-1, timetable.indexOf(250, 0));
    }
}
