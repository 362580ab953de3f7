package check;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadModel;

/**
 * A download with a known MD5 and a target file is first checked against a file already there.
 */
public class PrecheckUtils {
    /**
     * TextUtils.isEmpty treats null and "" alike; a null model fails both checks.
     */
    public static boolean needsPrecheck(DownloadModel model) {
        return model != null && !TextUtils.isEmpty(model.getMd5());
    }

    public static boolean canPrecheck(DownloadModel model) {
        return model != null && !TextUtils.isEmpty(model.getFilePath());
    }
}
