package check;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

import util.NetUtils;

/**
 * A wifi-only download asks the user first when the device is not on wifi.
 */
public class DelegateChecker {
    /**
     * True only when the model needs wifi and the app context reports no wifi connection.
     */
    public static boolean requiresDelegate(DownloadModel model) {
        return model.isNeedWifi() && !NetUtils.isWifiConnected(DownloadComponentManager.getAppContext());
    }
}
