/*
 * Holds what the telemetry sync tasks share: the context, a ConfigStore, a header Config built
 * from four providers, and the two server URIs. The static records list collects page sessions
 * across instances until an upload takes them. Config.getHeader fills the header lazily and again
 * on later calls, and gives null while any required provider fails.
 */
package app.telemetry;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the sync tasks run against: the context, the stored state, the header config and the
 * server uris. Page sessions are kept here for the next upload.
 */
class AppRuntime {
    /**
     * Shared by all instances; record() adds under the list's own lock, so anyone reading or
     * draining it should lock on it too.
     */
    static final List<PageSession> records = new ArrayList<>();

    private final Context context;
    private final ConfigStore store;
    private final Config config;
    private final Urls urls;

    AppRuntime(Context context, int version, String activeUri, String settingUri) {
        this.context = context;
        this.store = new ConfigStore(context);
        // The providers run in this order on each getHeader call, and all of them write into the
        // same header object.
        this.config = new Config(version, Arrays.asList(new CarrierHeader(context, store),
                new InstallInfoHeader(store), new SignatureHeader(context), new SimRegionHeader(context)));
        this.urls = new Urls(activeUri, settingUri);
    }

    Context context() {
        return context;
    }

    ConfigStore store() {
        return store;
    }

    Config config() {
        return config;
    }

    Urls urls() {
        return urls;
    }

    static void record(PageSession session) {
        synchronized (records) {
            records.add(session);
        }
    }

    /**
     * Keeps one header JSONObject across calls, so fields written by providers earlier stay in it.
     */
    static class Config {
        private final int version;
        private final List<HeaderProvider> providers;
        private final JSONObject header = new JSONObject();

        Config(int version, List<HeaderProvider> providers) {
            this.version = version;
            this.providers = providers;
        }

        int getVersion() {
            return version;
        }

        /**
         * The header the providers fill, or null while a required one fails.
         */
        synchronized JSONObject getHeader() {
            // A provider runs only when it has not yet filled the header or is marked refresh.
            boolean usable = true;
            for (HeaderProvider p : providers) {
                if (p.filled && !p.refresh) {
                    continue;
                }
                boolean ok;
                try {
                    ok = p.fill(header);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                    ok = false;
                }
                // A provider counts as filled when it succeeded, or when it is optional and not
                // set to retry. So a failed optional provider without retry is not tried again,
                // while a failed required one is tried again on the next call.
                p.filled = ok || (!p.required && !p.retry);
                if (!ok && p.required) {
                    usable = false;
                }
            }
            // For example, when a required provider throws JSONException the error is logged,
            // usable becomes false and null is returned, even though the other providers' fields
            // are still in the header.
            return usable ? header : null;
        }
    }

    static class Urls {
        private final String activeUri;
        private final String settingUri;

        Urls(String activeUri, String settingUri) {
            this.activeUri = activeUri;
            this.settingUri = settingUri;
        }

        String getActiveUri() {
            return activeUri;
        }

        String getSettingUri() {
            return settingUri;
        }
    }
}
