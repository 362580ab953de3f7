/*
 * Lifecycle callbacks that turn activity visibility into page sessions: each resume opens a
 * session keyed by the activity class and the following pause records a timed copy of it, while
 * start and stop counts drive the picker's visibility. All state is static and shared by every
 * instance, and the last paused page's key becomes the next session's page name.
 */
package app.telemetry;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.embedapplog.IPicker;

import java.util.HashSet;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static PageSession pendingSession;
    private static Object pendingSource;
    private static String lastPageName;
    private static String lastSessionKey;
    private static long lastSessionTime;
    private static int decorViewHash = -1;
    private static Object foregroundActivity;
    private static int activeCount;
    private static PageSession currentSession;
    private static long pausedAt;
    private final IPicker picker;
    /**
     * Hashes of activities created but not yet resumed or destroyed, used to tell a fresh launch
     * from a return.
     */
    private static final HashSet<Integer> createdActivityHashes = new HashSet<>(8);

    public ActivityTracker(IPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count goes down only while a last session key is set; reaching zero hides the picker
        // and clears the carried page name, so the next session gets an empty page name.
        if (lastSessionKey != null && --activeCount <= 0) {
            lastSessionKey = null;
            lastPageName = null;
            lastSessionTime = pausedAt = 0L;
            if (picker != null) {
                picker.show(false);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (pendingSession != null) {
            release(pendingSource);
        }
        if (currentSession != null) {
            // Saved so the next resumed activity records this page as its page name.
            lastSessionKey = currentSession.key;
            pausedAt = System.currentTimeMillis();
            endSession(currentSession, pausedAt);
            currentSession = null;
            if (!activity.isChild()) {
                decorViewHash = -1;
                foregroundActivity = null;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();
        currentSession = createSession(activity.getClass().getName(), "", now, lastSessionKey);
        // 1 when the activity is resumed without having just been created
        currentSession.launchType = !createdActivityHashes.remove(activity.hashCode()) ? 1 : 0;
        if (!activity.isChild()) {
            try {
                decorViewHash = activity.getWindow().getDecorView().hashCode();
                foregroundActivity = activity;
            } catch (Exception err) {
                ErrorLogger.log(err);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++activeCount == 1 && picker != null) {
            picker.show(true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        createdActivityHashes.add(activity.hashCode());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivityHashes.remove(activity.hashCode());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

    public static void release(Object o) { }

    /**
     * Records a finished copy whose startTime holds the end time and whose duration is the elapsed
     * time, e.g. started at 1000 and ended at 4500 gives 3500; a negative span is logged instead
     * of stored.
     */
    public static PageSession endSession(PageSession session, long now) {
        PageSession copy = (PageSession) session.copy();
        copy.startTime = now;
        long duration = now - session.startTime;
        if (duration >= 0L) {
            copy.duration = duration;
        } else {
            ErrorLogger.log(null);
        }
        AppRuntime.record(copy);
        return copy;
    }

    public static PageSession createSession(String className, String title, long now, String pageName) {
        PageSession session = new PageSession();
        if (!TextUtils.isEmpty(title)) {
            session.key = className + ":" + title;
        } else {
            session.key = className;
        }
        session.startTime = now;
        // -1 marks the session as still open; the open session is recorded here and the closed
        // copy later by endSession.
        session.duration = -1L;
        session.pageName = pageName == null ? "" : pageName;
        AppRuntime.record(session);
        return session;
    }
}
