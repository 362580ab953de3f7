// Stand-in for Pangle's downloader (com.ss.android.socialbase): one download, its url and where it is saved.
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {
    private final String url;
    private String savePath;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
