/*
 * Network task that, when the config has a nonzero version and a header, builds a URL from the
 * header and the active URI and asks ConfigNetwork whether it is synced. SyncTask.getDelay keeps
 * running it until that returns true, then pushes the next run out indefinitely.
 */
package app.telemetry;

import com.bytedance.embedapplog.AppLog;

import org.json.JSONObject;

class ActiveConfigTask extends SyncTask {

    private boolean synced;

    ActiveConfigTask(AppRuntime owner) {
        super(owner);
    }

    @Override
    boolean requiresNetwork() {
        return true;
    }

    @Override
    boolean run() {
        if (owner.config().getVersion() != 0) {
            JSONObject header = owner.config().getHeader();
            if (header != null) {
                String url = UrlBuilder.build(owner.context(), owner.config().getHeader(),
                        owner.urls().getActiveUri(), true, AppLog.getIAppParam());
                synced = ConfigNetwork.isSynced(url, header);
            } else {
                ErrorLogger.log(null);
            }
        }
        return synced;
    }

    /**
     * 0 is always due, so getDelay calls run on every pass until synced, and failures wait on the
     * fast backoff list.
     */
    @Override
    long nextRunTime() {
        // once synced, never run again
        return synced ? Long.MAX_VALUE : 0L;
    }

    @Override
    long[] backoffIntervals() {
        return BackoffIntervals.fastIntervals;
    }

    @Override
    String taskName() {
        return "ac";
    }
}
