package search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvonix.bus.modles.StationRecordModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Looks up places by typed name within a city, through the platform's geocoder, and hands the
 * places found to every listener as station records (name, lng, lat). The latest results are also
 * kept in searchResults, which list clicks read by position.
 */
public class SearchHelper {

    private static SearchHelper instance;

    /**
     * Results of the latest finished search; empty until one finishes.
     */
    public List<StationRecordModel.DataBean> searchResults = new ArrayList<>();

    private final Context context;
    /**
     * Listeners are held weakly, so a screen drops out once collected without removing itself;
     * keep a strong reference while listening.
     */
    private final Set<SearchListener> listeners = Collections.newSetFromMap(new WeakHashMap<SearchListener, Boolean>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts searches, so the reply of a search overtaken by a newer one is dropped.
     */
    private int searchCount;

    private SearchHelper(Context context) {
        // Holds the application context, so the singleton never keeps an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized SearchHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHelper(context);
        }
        return instance;
    }

    public void addListener(SearchListener listener) {
        listeners.add(listener);
    }

    /**
     * Runs the lookup off the main thread; listeners get the places on the main thread. A failed
     * lookup gives an empty list.
     */
    public void search(final String text, final String city) {
        // Incremented on the calling thread and compared on the main thread, so call search from
        // the main thread.
        final int current = ++searchCount;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<StationRecordModel.DataBean> found = new ArrayList<>();
                try {
                    // The city is prefixed unless the text already starts with it, e.g. city "X"
                    // and text "Y" give "XY".
                    String query = TextUtils.isEmpty(city) || text.startsWith(city) ? text : city + text;
                    // At most 10 places.
                    List<Address> addresses = new Geocoder(context).getFromLocationName(query, 10);
                    if (addresses != null) {
                        for (Address address : addresses) {
                            StationRecordModel.DataBean bean = new StationRecordModel.DataBean();
                            // Falls back to the first address line when the place has no feature
                            // name.
                            bean.stations = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
                            bean.lng = String.valueOf(address.getLongitude());
                            bean.lat = String.valueOf(address.getLatitude());
                            found.add(bean);
                        }
                    }
                } catch (Exception e) {
                    // Drops any places already added, so a failure reports an empty list, never a
                    // partial one.
                    found.clear();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer search has started; its reply will arrive instead.
                        if (current != searchCount) return;
                        searchResults = found;
                        // Iterates over a copy, since listeners may be added or collected during
                        // the loop.
                        for (SearchListener listener : new ArrayList<>(listeners)) {
                            listener.setRecords(found);
                        }
                    }
                });
            }
        }, "SearchHelper");
        // Daemon, so a slow geocoder lookup does not keep the process from exiting.
        worker.setDaemon(true);
        worker.start();
    }

    public interface SearchListener {
        void setRecords(List<StationRecordModel.DataBean> records);
    }
}
