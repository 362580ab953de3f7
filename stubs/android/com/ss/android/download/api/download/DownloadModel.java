// Stand-in for Pangle's download API: what an ad asks to download.
package com.ss.android.download.api.download;

public interface DownloadModel {
    String getDownloadUrl();

    String getFilePath();

    String getMd5();

    boolean isNeedWifi();
}
