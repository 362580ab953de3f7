/*
 * Network task that, at most once per six-hour window, posts the header with a tag and generation
 * time to the settings URI, reports whether the response differs from the stored settings hash,
 * and saves any non-null response. SyncTask.getDelay uses nextRunTime to schedule it and the slow
 * backoff list after failures.
 */
package app.telemetry;

import com.bytedance.embedapplog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

class SettingsFetchTask extends SyncTask {

    SettingsFetchTask(AppRuntime owner) {
        super(owner);
    }

    @Override
    boolean requiresNetwork() {
        return true;
    }

    @Override
    public boolean run() throws JSONException {
        JSONObject header = owner.config().getHeader();
        if (owner.config().getVersion() != 0 && header != null) {
            // settings are fetched at most every six hours
            if (owner.store().getLastFetchTime() + 21600000L <= System.currentTimeMillis()) {
                JSONObject body = new JSONObject();
                body.put("magic_tag", "ss_app_log");
                body.put("header", header);
                body.put("_gen_time", System.currentTimeMillis());
                String url = UrlBuilder.build(owner.context(), owner.config().getHeader(),
                        owner.urls().getSettingUri(), true, AppLog.getIAppParam());
                JSONObject resp = ConfigNetwork.post(ConfigNetwork.request(url, ConfigNetwork.retryPolicy), body);
                // The observer is told even when resp is null; only a non-null response is saved
                // and counts as success.
                boolean changed = !ConfigComparator.isSame(resp, owner.store().getSettingsHash());
                AppLog.getDataObserver().onRemoteConfigGet(changed, resp);
                if (resp != null) {
                    owner.store().saveSettings(resp);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    long nextRunTime() {
        return owner.store().getLastFetchTime() + 21600000L;
    }

    @Override
    long[] backoffIntervals() {
        return BackoffIntervals.slowIntervals;
    }

    @Override
    String taskName() {
        return "c";
    }
}
