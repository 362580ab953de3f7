package timeline;

/**
 * A run of frame durations (ms), repeated cycleCount times (0 = forever).
 */
public interface Table {
    int cycleCount();

    int count();

    /**
     * index runs from 0 to count() - 1, and each value is in milliseconds.
     */
    long getAt(int index);
}
