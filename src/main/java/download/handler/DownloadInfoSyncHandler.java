/*
 * Copies the file path of the stored model for a download into its save path, then completes
 * synchronously. A null info or a model that cannot be found leaves the info unchanged, but the
 * callback still fires.
 */
package download.handler;

import chain.DownloadCallback;
import chain.DownloadHandler;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import com.ss.android.download.api.download.DownloadModel;
import repository.DownloadRepository;

/**
 * 更新DownloadInfo
 */
public class DownloadInfoSyncHandler implements DownloadHandler {
    @Override
    public void handle(DownloadInfo downloadInfo, DownloadCallback callback) {
        if(downloadInfo!=null){
            DownloadModel model=DownloadRepository.getInstance().findModel(downloadInfo);
            if(model!=null){
                downloadInfo.setSavePath(model.getFilePath());
            }
        }
        if(callback!=null){
            callback.onComplete();
        }
    }
}
