/*
 * Counts started activities through the application's lifecycle callbacks and notifies listeners
 * when that count moves between zero and one. The single instance registers itself with the
 * Application when first requested. isBackground reads the same counter.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.util.AppUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in the background (no activity started) and reports the switches.
 * Needs AppUtils.init to have run.
 */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    private static AppStateMonitor instance;
    /**
     * Copy-on-write lets a listener be added while a notification loop runs, and addIfAbsent
     * ignores a listener that is already registered.
     */
    private final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Number of currently started activities; zero means background.
     */
    private int startedCount;

    /**
     * Registers the instance for lifecycle callbacks from the Application context.
     */
    private AppStateMonitor() {
        ((Application) AppUtils.getAppContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public static synchronized AppStateMonitor getInstance() {
        if (instance == null) {
            instance = new AppStateMonitor();
        }
        return instance;
    }

    public void addListener(StateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public boolean isBackground() {
        return startedCount <= 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Fires only on the step from 0 to 1. When moving from activity A to B, B starts (count 2)
        // before A stops (count 1), so no event fires.
        if (++startedCount == 1) {
            for (StateListener l : listeners) l.onForegrounded();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Fires only when the last started activity stops, which brings the count back to 0.
        if (--startedCount == 0) {
            for (StateListener l : listeners) l.onBackgrounded();
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }

    public interface StateListener {
        void onForegrounded();

        void onBackgrounded();
    }
}
