package com.fenvonix.bus.views.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView without the script bridges old system WebViews add on their own
 * (searchBoxJavaBridge_, accessibility, accessibilityTraversal), through which a page could reach
 * Java objects.
 */
public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        super(context);
        // Runs in every constructor, right after base set-up and before any page can load.
        removeSystemBridges();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeSystemBridges();
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        removeSystemBridges();
    }

    /**
     * Process-wide set-up before a screen uses a SafeWebView: pages cannot be inspected through
     * remote debugging.
     */
    public static void init(Context context) {
        // This is a static switch for every WebView in the process, not only SafeWebView
        // instances.
        WebView.setWebContentsDebuggingEnabled(false);
    }

    private void removeSystemBridges() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }
}
