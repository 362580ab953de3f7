/*
 * Measures received traffic once a second while at least one request is active and feeds the byte
 * deltas to NetworkQualityMonitor. Start and stop calls are reference counted: the first start
 * begins a self-reposting message on the worker looper, and the last stop cancels it, takes one
 * final sample and clears the baseline. Each sample reads the Wi-Fi or the mobile receive counter,
 * depending on current connectivity.
 */
package net.syrovel;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

import app.util.AppLog;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import worker.WorkThread;
import util.NetUtils;

public class TrafficSampler {

    /**
     * Refreshed before every sample; true selects the Wi-Fi counter.
     */
    public static volatile boolean sUseTotalTraffic;
    private static final String TAG = "c";
    private static volatile TrafficSampler sInstance;
    /**
     * Byte counter from the previous sample; -1 means no baseline, so the next sample only sets
     * it.
     */
    private static long sLastRxBytes = -1;
    private final NetworkQualityMonitor mQualityMonitor;
    private final AtomicInteger mSamplingCounter;
    private final SamplingHandler mHandler;

    /**
     * Start time of the current sampling interval, shared between the worker thread and the thread
     * that stops sampling.
     */
    private long mLastSampleTime;

    private TrafficSampler() {
        mQualityMonitor = NetworkQualityMonitor.getInstance();
        mSamplingCounter = new AtomicInteger();
        mHandler = new SamplingHandler(WorkThread.getLooper());
    }

    public static TrafficSampler getInstance() {
        if (sInstance == null) {
            synchronized (TrafficSampler.class) {
                if (sInstance == null) {
                    sInstance = new TrafficSampler();
                }
            }
        }
        return sInstance;
    }

    /**
     * 开启流量检测，一般在请求开始时候进行；
     */
    public void startSampling() {
        try {
            AppLog.i(TAG, "startSampling: mSamplingCounter = " + mSamplingCounter);
            // Only the transition from 0 to 1 starts the handler, so nested requests share one
            // sampling loop; every start needs a matching stop.
            if (mSamplingCounter.getAndIncrement() == 0) {
                mHandler.start();
                mLastSampleTime = SystemClock.uptimeMillis();
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * 停止流量检测，一般在请求结束时候进行；
     */
    public void stopSampling() {
        try {
            AppLog.i(TAG, "stopSampling: mSamplingCounter = " + mSamplingCounter);
            // Only the transition to 0 stops the handler; resetSampling then runs on the caller's
            // thread.
            if (mSamplingCounter.decrementAndGet() == 0) {
                mHandler.stop();
                resetSampling();
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * 采样
     */
    protected void sample() {
        try {
            // first, refresh whether wifi is connected.
            refreshUseTotalTraffic();
            long currentRxBytes;
            if (sUseTotalTraffic) {
                currentRxBytes = getWifiRxBytes();
            } else {
                currentRxBytes = TrafficStats.getMobileRxBytes();
            }
            // Example: a baseline of 1,000,000 and a current count of 1,125,000 over 1000 ms gives
            // 125,000 bytes, which the monitor reads as 1000 kbps.
            long byteConsumed = currentRxBytes - sLastRxBytes;
            // The first sample after a reset has no baseline and is not reported.
            if (sLastRxBytes >= 0) {
                synchronized (this) {
                    long currentTime = SystemClock.uptimeMillis();

                    mQualityMonitor.addSample(byteConsumed, currentTime - mLastSampleTime);
                    mLastSampleTime = currentTime;
                }
            }
            sLastRxBytes = currentRxBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 采样重设
     */
    protected void resetSampling() {
        // Flushes the bytes received since the last tick before the baseline is cleared.
        sample();//补充最后的 数据统计。
        sLastRxBytes = -1;//重设刚开始读取字节的时刻。
    }

    public static long getWifiRxBytes() {
        // Wi-Fi receive bytes are taken as the total minus the mobile count.
        return TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
    }

    public static void refreshUseTotalTraffic() {
        sUseTotalTraffic = NetUtils.isWifiConnected(DownloadComponentManager.getAppContext());
    }

    /**
     * 每秒向流量检测线程投递一次采样任务
     */
    private class SamplingHandler extends Handler {

        public SamplingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sample();
                // Each message reposts itself every 1000 ms while sampling is active.
                synchronized (this) {
                    // The loop ends by itself once the counter reaches 0, even if a tick is
                    // already running when stop removes the queued message.
                    if (mSamplingCounter.get() > 0) {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        }

        public void start() {
            sendEmptyMessage(1);
        }

        public void stop() {
            synchronized (this) {
                removeMessages(1);
            }
        }
    }
}
