package chain;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * One step before a download; calls callback.onComplete when the next step may run.
 */
public interface DownloadHandler {
    /**
     * downloadInfo is the pending download; callback lets the chain continue.
     */
    void handle(DownloadInfo downloadInfo, DownloadCallback callback);
}
