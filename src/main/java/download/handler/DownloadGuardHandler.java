/*
 * Final step of the pre-download chain: it may route the download through a delegate page, then
 * through a precheck, and only then signals the chain callback. Each stage hands the next a
 * DownloadContinuation, so the chain advances only when the delegate step and the precheck call
 * proceed. If they never do, the download stops here.
 */
package download.handler;

import android.support.annotation.NonNull;

import chain.DownloadCallback;
import chain.DownloadHandler;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import check.DelegateChecker;
import check.PrecheckRunner;
import check.PrecheckUtils;
import com.ss.android.download.api.download.DownloadModel;
import repository.DownloadRepository;
import continuation.DownloadContinuation;

/**
 * 下载前处理链的最后一个节点，依次处理代理页面和预检的逻辑。
 *
 */
public class DownloadGuardHandler implements DownloadHandler {

    private void runWithPrecheck(DownloadInfo downloadInfo, @NonNull final DownloadContinuation continuation) {
        // The model is looked up again because the delegate path reaches this method later, from
        // its own continuation.
        DownloadModel model = DownloadRepository.getInstance().findModel(downloadInfo);
        boolean needsPrecheck = PrecheckUtils.needsPrecheck(model);
        boolean canPrecheck = PrecheckUtils.canPrecheck(model);
        // A precheck runs only when it is both needed and possible; otherwise the download
        // proceeds immediately.
        if (needsPrecheck && canPrecheck) {
            PrecheckRunner.runPrecheck(model, new DownloadContinuation() {
                @Override
                public void proceed() {
                    continuation.proceed();
                }
            });
        } else {
            continuation.proceed();
        }
    }

    public void handleDownload(final DownloadInfo downloadInfo, @NonNull final DownloadContinuation continuation) {
        DownloadModel downloadModel = DownloadRepository.getInstance().findModel(downloadInfo);
        // A missing model skips the delegate step and goes straight to the precheck decision.
        if (downloadModel != null && DelegateChecker.requiresDelegate(downloadModel)) {
            TTDelegateActivity.requestDelegate(downloadModel, new DownloadContinuation() {
                @Override
                public void proceed() {
                    runWithPrecheck(downloadInfo, continuation);
                }
            });
        } else {
            runWithPrecheck(downloadInfo, continuation);
        }
    }

    @Override
    public void handle(DownloadInfo downloadInfo, final DownloadCallback callback) {
        // Adapts the chain's DownloadCallback to the continuation style used by the steps above.
        handleDownload(downloadInfo, new DownloadContinuation() {
            @Override
            public void proceed() {
                callback.onComplete();
            }
        });
    }
}
