package worker;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * One background thread with a looper, started on first use.
 */
public class WorkThread {
    private static HandlerThread thread;

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("work-thread");
            thread.start();
        }
        // This class never quits the thread, so the same looper serves every caller for the life
        // of the process.
        return thread.getLooper();
    }
}
