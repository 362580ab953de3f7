package app.telemetry;

/**
 * One page shown: its key, start, duration (-1 while still open), the page before it, and how it
 * was launched (0 just created, 1 resumed again).
 */
class PageSession {
    String key;
    long startTime;
    long duration;
    String pageName;
    int launchType;

    /**
     * Copies field by field, so later changes to the copy leave the original alone. New fields
     * must be added here too.
     */
    PageSession copy() {
        PageSession c = new PageSession();
        c.key = key;
        c.startTime = startTime;
        c.duration = duration;
        c.pageName = pageName;
        c.launchType = launchType;
        return c;
    }
}
