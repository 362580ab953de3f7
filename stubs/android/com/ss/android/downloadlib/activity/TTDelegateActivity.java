// Stand-in for Pangle's downloadlib: the page that asks the user before a download. Ads are not
// rebuilt here, so no page is shown and the download goes on at once.
package com.ss.android.downloadlib.activity;

import com.ss.android.download.api.download.DownloadModel;

import continuation.DownloadContinuation;

public class TTDelegateActivity {
    public static void requestDelegate(DownloadModel model, DownloadContinuation continuation) {
        continuation.proceed();
    }
}
