/*
 * Forwards WebView load progress and page titles to a WebFragment.WebCallback, skipping the call
 * when no callback was given, then lets the base WebChromeClient handle each event as usual.
 */
package com.fenvonix.bus.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebViewChromeClient extends WebChromeClient {

    WebFragment.WebCallback callback;

    public WebViewChromeClient(WebFragment.WebCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback != null) {
            callback.onProgressUpdate(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (callback != null) {
            callback.onTitleReceived(title);
        }
        super.onReceivedTitle(view, title);
    }
}
