/*
 * Runs a fixed, ordered list of download handlers one after another, starting each only when the
 * previous one reports completion, then signals the caller's callback. The chain is a lazily built
 * singleton and is itself a DownloadHandler.
 */
package download.handler;

import chain.DownloadCallback;
import chain.DownloadHandler;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类的作用是对下载依次进行一些处理。
 *
 */
public class DownloadHandlerChain implements DownloadHandler {

    // Singleton
    private static volatile DownloadHandlerChain sInstance;

    // Handler列表
    private List<DownloadHandler> mHandlers = new ArrayList<>();

    /**
     * Order matters: the save path is synced from the model before the delegate and precheck step
     * runs.
     */
    private DownloadHandlerChain() {
        mHandlers.add(new DownloadInfoSyncHandler());
        mHandlers.add(new DownloadGuardHandler());
    }

    public static DownloadHandlerChain getInstance() {
        if (sInstance == null) {
            synchronized (DownloadHandlerChain.class) {
                if (sInstance == null) {
                    sInstance = new DownloadHandlerChain();
                }
            }
        }
        return sInstance;
    }

    /**
     * Example with two handlers: index 0 runs the sync handler, its completion calls index 1, and
     * index 2 equals the size, so the caller's callback fires. A negative index ends at once. The
     * final callback is called without a null check, so it must be non-null here.
     */
    private void dispatchFrom(final DownloadInfo downloadInfo, final int index, final DownloadCallback callback) {
        if (index == mHandlers.size() || index < 0) {
            callback.onComplete();
        } else {
            mHandlers.get(index).handle(downloadInfo, new DownloadCallback() {
                @Override
                public void onComplete() {
                    dispatchFrom(downloadInfo, index + 1, callback);
                }
            });
        }
    }

    @Override
    public void handle(final DownloadInfo downloadInfo, DownloadCallback callback) {
        // With no info or no handlers the callback fires at once, if one was given.
        if (downloadInfo == null || mHandlers.size() == 0) {
            if(callback!=null){
                callback.onComplete();
            }
            return;
        }
        dispatchFrom(downloadInfo, 0, callback);
    }


}
