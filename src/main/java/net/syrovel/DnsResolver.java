/*
 * Resolves the host of a URL to addresses off the UI thread, caching results per host and falling
 * back to older cached addresses when a lookup is slow or fails. resolveAsync posts the work to
 * the worker thread. resolveHost answers at once from a fresh cache entry; otherwise it posts a
 * timeout fallback to the UI thread, queries the host DNS and then the default DNS, stores any
 * result and cancels the fallback. Callbacks can therefore arrive on either thread.
 */
package net.syrovel;

import android.net.Uri;
import android.os.Handler;

import java.net.InetAddress;
import java.util.List;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

import settings.ConfigManager;
import worker.WorkThread;
import util.LruCache;
import ui.UiThread;

public class DnsResolver {

    /**
     * Keyed by host name; every read and write takes the cache lock.
     */
    private final LruCache<String, DnsCacheEntry> mCache =
            new LruCache<String, DnsCacheEntry>(4, 16, false);
    private final Handler mMainHandler;
    private final Handler mWorkHandler;

    private DnsResolver() {
        mMainHandler = new Handler(UiThread.getLooper());
        mWorkHandler = new Handler(WorkThread.getLooper());
    }

    public static DnsResolver getInstance() {
        return DnsResolverHolder.INSTANCE;
    }

    public void resolveAsync(final String url,
                             final ResolveCallback callback,
                             final long timeoutMs) {
        // The lookup runs on the work thread; the timeout fallback is posted to the UI thread.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                resolveHost(url, callback, timeoutMs);
            }
        });
    }

    /**
     * Reuses an existing entry and overwrites it in place, so the timestamp always marks the
     * latest successful lookup.
     */
    private void cacheAddresses(String key, List<InetAddress> addresses) {
        synchronized (mCache) {
            DnsCacheEntry entry = mCache.get(key);
            if (entry == null) {
                entry = new DnsCacheEntry();
                mCache.put(key, entry);
            }
            entry.addresses=addresses;
            entry.timestamp = System.currentTimeMillis();
        }
    }

    private void resolveHost(final String url, final ResolveCallback callback, final long timeoutMs) {
        try {
            Uri uri = Uri.parse(url);
            final String host = uri.getHost();
            DnsCacheEntry cacheEntry;
            synchronized (mCache) {
                cacheEntry = mCache.get(host);
            }
            final DnsCacheEntry finalCacheEntry = cacheEntry;
            if (cacheEntry != null) {
                // Expiry is configured in minutes: the default 10 gives 600,000 ms, so an entry 9
                // minutes old is returned without a lookup.
                int cacheTime = ConfigManager.getInstance().getInt("dns_expire_min", 10);
                if (System.currentTimeMillis() - cacheEntry.timestamp < cacheTime * 60 * 1000) {
                    if (callback != null) {
                        // A fresh hit is delivered directly on the worker thread, and no fallback
                        // is posted.
                        callback.onResolved(url, cacheEntry.addresses);
                    }
                    return;
                }
            }
            // 超时后先用缓存结果回调
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResolved(url,
                                finalCacheEntry == null ? null : finalCacheEntry.addresses);
                    }
                }
            };
            // If the lookups below take longer than timeoutMs, the fallback fires first with the
            // stale entry or null, and the real result still follows, so the callback can run
            // twice.
            mMainHandler.postDelayed(runnable, timeoutMs);
            List<InetAddress> resultList = null;
            // Host DNS is used only while the setting reads 1, which is also its default.
            if (1 == ConfigManager.getInstance().getInt("use_host_dns", 1)) {
                HostResolver hostDns = DownloadComponentManager.getDownloadDns();
                if (hostDns != null) {
                    try {
                        resultList = hostDns.lookup(host);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            // A null or empty result from the host DNS falls through to the default DNS.
            if (resultList == null || resultList.isEmpty()) {
                HostResolver defaultDns = DownloadComponentManager.getDefaultDownloadDns();
                try {
                    resultList = defaultDns.lookup(host);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (resultList != null && !resultList.isEmpty()) {
                cacheAddresses(host, resultList);
            } else if (cacheEntry != null) {
                resultList = cacheEntry.addresses;
            }
            mMainHandler.removeCallbacks(runnable);
            if (callback != null) {
                callback.onResolved(url, resultList);
            }
        } catch (Throwable e) {
            // A throwable is only printed; if it occurs before the fallback is posted, the
            // callback is never called.
            e.printStackTrace();
        }
    }

    public interface ResolveCallback {
        void onResolved(String url, List<InetAddress> addresses);
    }

    private static class DnsCacheEntry {
        List<InetAddress> addresses;
        long timestamp;
    }

    private static class DnsResolverHolder{
        private static final DnsResolver INSTANCE=new DnsResolver();
    }

}
