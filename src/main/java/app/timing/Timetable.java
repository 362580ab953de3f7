package app.timing;

/**
 * Frame timing over a sequence of durations.
 */
public interface Timetable {
    /**
     * The next frame boundary after time, or -1 when there is none.
     */
    long nextBoundary(long time);

    /**
     * The index of the frame shown at time, or -1 past the last cycle.
     */
    int indexOf(long time, long delta);
}
