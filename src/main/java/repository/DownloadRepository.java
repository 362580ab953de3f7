/*
 * Keeps one process-wide map from download url to model: addModel stores a model and findModel
 * looks one up by a DownloadInfo's url.
 */
package repository;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The download models known to the app, by download url.
 */
public class DownloadRepository {
    private static final DownloadRepository instance = new DownloadRepository();
    /**
     * ConcurrentHashMap rejects null keys, so addModel with a null url throws
     * NullPointerException.
     */
    private final ConcurrentHashMap<String, DownloadModel> models = new ConcurrentHashMap<>();

    public static DownloadRepository getInstance() {
        return instance;
    }

    public void addModel(DownloadModel model) {
        // A second model with the same url replaces the first.
        models.put(model.getDownloadUrl(), model);
    }

    public DownloadModel findModel(DownloadInfo info) {
        // Returns null for a null info, a null url or a url with no model.
        return info == null || info.getUrl() == null ? null : models.get(info.getUrl());
    }
}
