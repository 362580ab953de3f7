/*
 * Turns bandwidth samples into a coarse network quality and tells listeners when it changes.
 * addSample converts bytes and milliseconds to kbps, feeds the smoother, classifies the smoothed
 * value and runs a small state machine. A differing class opens a pending change, which is
 * published only after enough matching samples and only if the smoothed value has left the current
 * band by a margin. TrafficSampler drives the singleton, and addSample and getCurrentQuality lock
 * the same monitor.
 */
package net.syrovel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class NetworkQualityMonitor {
    /**
     * Alpha 0.05 weights each new sample at 5% once the smoother has warmed up.
     */
    private final ExponentialSmoother mSpeedAverage = new ExponentialSmoother(0.05);
    private final AtomicReference<NetworkQuality> mCurrentQuality =
            new AtomicReference<NetworkQuality>(NetworkQuality.UNKNOWN);
    private final ArrayList<QualityListener> mListeners = new ArrayList<>();
    private volatile boolean mPendingChange = false;
    // Keeps track of the candidate network quality when mPendingChange is true.
    private AtomicReference<NetworkQuality> mReportedQuality;
    // Count of number of measurements of a quality change after mPendingChange is
    // set to true.
    private int mConsecutiveCount;

    private NetworkQualityMonitor() {

    }

    public static NetworkQualityMonitor getInstance() {
        return NetworkQualityMonitorHolder.INSTANCE;
    }

    /**
     * Thresholds are in kbps; for example 800 falls in [550, 2000) and is GOOD.
     */
    private NetworkQuality classify(double bandwidth) {
        if (bandwidth < 0) {
            return NetworkQuality.UNKNOWN;
        } else if (bandwidth < 150) {
            return NetworkQuality.POOR;
        } else if (bandwidth < 550) {
            return NetworkQuality.MODERATE;
        } else if (bandwidth < 2000) {
            return NetworkQuality.GOOD;
        } else {
            return NetworkQuality.EXCELLENT;
        }
    }

    /**
     * 判断质量是否满足条件单位Kbps
     */
    private boolean shouldUpdateQuality() {
        if (mSpeedAverage == null) {
            return false;
        }
        try {
            double bottomEndpoint;
            double upperEndpoint;
            // UNKNOWN has no band, so any pending change away from it passes this check.
            switch (mCurrentQuality.get()) {
                case POOR:
                    bottomEndpoint = 0;
                    upperEndpoint = 150;
                    break;
                case MODERATE:
                    bottomEndpoint = 150;
                    upperEndpoint = 550;
                    break;
                case GOOD:
                    bottomEndpoint = 550;
                    upperEndpoint = 2000;
                    break;
                case EXCELLENT:
                    bottomEndpoint = 2000;
                    upperEndpoint = Float.MAX_VALUE;
                    break;
                default:
                    return true;
            }
            double currentValue = mSpeedAverage.getValue();
            // Hysteresis around the current band: for MODERATE (150 to 550) a change passes only
            // above 687.5 or below 120. POOR has a bottom of 0, so it can only be left upward.
            if (currentValue > upperEndpoint) {
                if (currentValue > upperEndpoint * 1.25) {// 增加25%
                    return true;
                }
            } else if (currentValue < bottomEndpoint * 0.80) {//减少20%
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通知listeners，质量发生了改变
     */
    private void notifyListeners() {
        try {
            // One listener that throws stops notification of the rest, because the try wraps the
            // whole loop.
            for (int i = 0, n = mListeners.size(); i < n; i++) {
                mListeners.get(i).onQualityChanged(mCurrentQuality.get());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void addSample(long rxBytes, long timeMs) {
        synchronized (this) {
            // Bytes per millisecond times 8 is kilobits per second, so 125,000 bytes over 1000 ms
            // gives 1000 kbps. Floating division by zero does not throw, and the zero-time check
            // below discards that sample.
            double bandwidth = rxBytes * 1.0 / timeMs * 8;
            if (timeMs == 0 || bandwidth < 3) {
                // 时间为0或者小于最小值，忽略。
                return;
            }
            try {
                mSpeedAverage.update(bandwidth);
                NetworkQuality newMeasuredQuality = getCurrentQuality();

                if (!mPendingChange) {// 没有待定的质量变化
                    // The measured class is compared with the published one; this sample never
                    // publishes.
                    if (mCurrentQuality.get() != newMeasuredQuality) {
                        mPendingChange = true;
                        mReportedQuality = new AtomicReference<NetworkQuality>(
                                newMeasuredQuality
                        );
                    }
                    return;
                }
                // Counts the samples after the one that opened the change, so the first
                // publication needs five more matching samples.
                mConsecutiveCount++;
                // 判断当前的连接质量是否发生了变化
                if (newMeasuredQuality != mReportedQuality.get()) {
                    // A sample of a different class cancels the pending change; the counter
                    // restarts at 1, not 0, so the next change needs one sample fewer.
                    mPendingChange = false;
                    mConsecutiveCount = 1;
                }
                // 网络质量平缓了一段时间，则发布一个新的质量。
                double minConsec = 5.0;
                // Both conditions must hold; if the margin test fails, the change stays pending
                // and the counter keeps growing.
                if (mConsecutiveCount >= minConsec && shouldUpdateQuality()) {
                    mPendingChange = false;
                    mConsecutiveCount = 1;
                    mCurrentQuality.set(mReportedQuality.get());
                    notifyListeners();
                }
            } catch (Throwable e) {

            }

        }
    }

    /**
     * Classifies the current smoothed value, not the published quality; before any sample the
     * value -1 yields UNKNOWN.
     */
    public synchronized NetworkQuality getCurrentQuality() {
        if(mSpeedAverage==null){
            return NetworkQuality.UNKNOWN;
        }
        try {
            return classify(mSpeedAverage.getValue());
        } catch (Throwable e) {
            e.printStackTrace();
            return NetworkQuality.UNKNOWN;
        }
    }

    public interface QualityListener {
        void onQualityChanged(NetworkQuality result);
    }

    private static class NetworkQualityMonitorHolder {
        public static final NetworkQualityMonitor INSTANCE = new NetworkQualityMonitor();
    }
}
