/*
 * A singleton that gates a delayed yes/no answer on how long the app has been in the background.
 * It registers with the app state monitor when first created, keeps the time of the latest
 * background move, and a scheduled task later compares that time with the delay. Callers pick the
 * delay: the setting, a fixed one, or their own.
 */
package app.check;

import app.config.Settings;
import app.lifecycle.AppStateMonitor;
import app.thread.TaskScheduler;

/**
 * 延迟后回调结果：若应用处于后台且进入后台已超过延迟时长，回调 false，否则回调 true。
 */
public class CheckDelayGate implements AppStateMonitor.StateListener {
    /**
     * Set only by onBackgrounded; until then it stays 0, so any check running in the background
     * sees an elapsed time far above the delay.
     */
    private long lastActiveTime = 0;

    /**
     * Only the holder calls this, so the listener is added once.
     */
    private CheckDelayGate(){
        AppStateMonitor.getInstance().addListener(this);
    }

    public static CheckDelayGate getInstance(){
        return InstanceHolder.instance;
    }

    public void checkWithDefaultDelay(CheckResultFilter checkResultFilter){
        if (checkResultFilter == null){
            return;
        }
        // Read on each call; a zero or negative setting falls back to 1200, e.g. -5 gives 1200.
        int millis = Settings.getSettingsJson().optInt("check_an_result_delay", 1200);
        checkWithDelay(checkResultFilter, millis > 0 ? millis : 1200);
    }

    public void checkWithFixedDelay(CheckResultFilter checkResultFilter){
        checkWithDelay(checkResultFilter, 5000);
    }

    public void checkWithDelay(final CheckResultFilter checkResultFilter, final long millis){
        if (checkResultFilter == null){
            return;
        }
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The same millis is both the post delay and the threshold, so false roughly means
                // the app was already backgrounded when the check was posted: posted at 10000 with
                // 1200, it runs near 11200; backgrounded at 9500 gives 1700 and false, at 10500
                // gives 700 and true.
                if (AppStateMonitor.getInstance().isBackground() && System.currentTimeMillis() - lastActiveTime > millis){
                    checkResultFilter.onResult(false);
                }else {
                    checkResultFilter.onResult(true);
                }
            }
        },millis);
    }

    @Override
    public void onForegrounded() {
    }

    @Override
    public void onBackgrounded() {
        lastActiveTime = System.currentTimeMillis();
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * initialisation thread-safe.
     */
    private static class InstanceHolder{
        private static CheckDelayGate instance = new CheckDelayGate();
    }
}
