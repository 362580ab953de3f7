// Stand-in for Pangle's downloader (com.ss.android.socialbase): the downloader's builder, passed as a type only.
package com.ss.android.socialbase.downloader.downloader;

public class DownloaderBuilder {
}
