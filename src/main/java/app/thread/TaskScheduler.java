/*
 * Single shared scheduler that posts delayed work to the main looper.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, after a delay.
 */
public class TaskScheduler {

    private static final TaskScheduler instance = new TaskScheduler();
    /**
     * Bound to the main looper, so tasks run on the UI thread whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
