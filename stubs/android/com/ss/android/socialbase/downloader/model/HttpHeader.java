// Stand-in for Pangle's downloader (com.ss.android.socialbase): one request header of a download
// (only named as a type by the app's connection interfaces).
package com.ss.android.socialbase.downloader.model;

public class HttpHeader {
}
