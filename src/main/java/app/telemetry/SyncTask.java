/*
 * Base for scheduled tasks: a caller invokes getDelay, which checks the network, runs the task
 * when due and returns how many milliseconds to wait before calling again. Subclasses supply the
 * schedule, the backoff list and the work, while failCount carries over between runs of one
 * instance.
 */
package app.telemetry;

import org.json.JSONException;

abstract class SyncTask {

    final AppRuntime owner;
    private int failCount = 0;
    private boolean cancelled;

    SyncTask(AppRuntime owner) {
        this.owner = owner;
    }

    abstract String taskName();

    abstract boolean requiresNetwork();

    abstract boolean run() throws JSONException;

    abstract long nextRunTime();

    abstract long[] backoffIntervals();

    /**
     * Runs the task if it is due and returns the delay until the next attempt.
     */
    final long getDelay() {
        boolean proceed = !requiresNetwork() || NetworkUtils.isAvailable(owner.context());
        if (!proceed) {
            // Without network, run is skipped and failCount is untouched; the task is rechecked
            // after one minute.
            return 60000L;
        }
        long nextRun = nextRunTime();
        long now = System.currentTimeMillis();
        if (nextRun <= now + 1000L) {
            boolean success = false;
            try {
                success = run();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            long delay;
            if (success) {
                failCount = 0;
                delay = nextRunTime() - System.currentTimeMillis();
            } else {
                // cycle through the backoff intervals on consecutive failures
                long[] intervals = backoffIntervals();
                // With three intervals a, b, c, failures one to four wait a, b, c, a; any success
                // resets the cycle to a.
                delay = intervals[failCount++ % intervals.length];
            }
            ErrorLogger.info(taskName() + " worked:" + success + " " + delay, null);
            return delay;
        }
        return nextRun - now;
    }

    void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }
}
