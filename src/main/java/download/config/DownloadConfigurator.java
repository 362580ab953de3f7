package download.config;

import android.support.annotation.NonNull;

import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

import options.DownloadListener;
import options.DownloadPolicy;
import options.EventListener;
import options.Interceptor;
import options.NetworkListener;
import options.ResultHandler;
import options.RetryPolicy;
import preprocess.Preprocessor;

/**
 * Fluent builder for one download; each setter returns the configurator so calls can be chained
 * before start.
 */
public interface DownloadConfigurator {
    /**
     * 设置下载器Builder
     * @return DownloadConfigurator
     */
    DownloadConfigurator setDownloaderBuilder(DownloaderBuilder downloaderBuilder);

    /**
     * 设置下载url
     * @return DownloadConfigurator
     */
    DownloadConfigurator setDownloadUrl(String url);

    /**
     * 添加监听下载状态 的listener。
     * @return DownloadConfigurator
     */
    DownloadConfigurator setDownloadListener(@NonNull DownloadListener listener);

    /**
     * 设置event相关的监听。
     *
     * @param eventListener 监听器
     * @return DownloadConfigurator
     **/
    DownloadConfigurator setEventListener(@NonNull EventListener eventListener);

    /**
     * 设置重试机制。
     * @return DownloadConfigurator
     */
    DownloadConfigurator setRetryPolicy(@NonNull RetryPolicy retryPolicy);

    /**
     * 拦截器。
     * @return DownloadConfigurator
     */
    DownloadConfigurator setInterceptor(@NonNull Interceptor interceptor);

    /**
     * 下载策略。
     * @return DownloadConfigurator
     */
    DownloadConfigurator setDownloadPolicy(DownloadPolicy downloadPolicy);

    /**
     * 网络监听。
     * @return DownloadConfigurator
     */
    DownloadConfigurator setNetworkListener(@NonNull NetworkListener networkListener);

    /**
     * 对下载结果进行处理。
     * @param resultHandler 结果处理
     * @return DownloadConfigurator
     */
    DownloadConfigurator setResultHandler(@NonNull ResultHandler resultHandler);

    /**
     * 设置预处理。
     * @return DownloadConfigurator
     */
    DownloadConfigurator setPreprocessor(@NonNull Preprocessor preprocessor);

    /**
     * Begins the download using whatever has been set so far.
     */
    void start();
}
