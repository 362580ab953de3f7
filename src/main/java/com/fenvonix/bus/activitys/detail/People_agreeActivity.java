/*
 * Shows the user agreement page inside a WebView under a title bar that has only a back button.
 * onCreate inflates the layout and sets up the title bar. It then sets up the WebView with
 * JavaScript, file access and zoom enabled, and loads one fixed page. Links opened from that page
 * load in the same view.
 */
package com.fenvonix.bus.activitys.detail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.views.titlebar.TitleBar;
import listener.BackClickListener;

public class People_agreeActivity extends BaseActivity {
    private WebView webView;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_agree);
        // Must be assigned before setupTitleBar, which dereferences titleBar.
        titleBar = (TitleBar) findViewById(R.id.login_agree_title);
        setupTitleBar();
        webView = (WebView) findViewById(R.id.login_webview);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new LocalWebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        webView.loadUrl("https://www.citybus.example/service/wechat//ua");
    }

    private void setupTitleBar(){
        titleBar.setTitleName("用户协议");
        // The left button handles back navigation through BackClickListener.
        titleBar.setLeftOnClickListener(new BackClickListener(this,"false"));
        titleBar.setLeftVisibility(View.VISIBLE);
        // INVISIBLE hides the right slot but keeps its space, so the title layout does not shift.
        titleBar.setRightVisibility(View.INVISIBLE);
    }

    // Keeps link navigation inside this WebView instead of an external browser.
    private class LocalWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL, whatever its scheme, goes to loadUrl here, and returning true tells the
            // WebView that the URL has been handled.
            view.loadUrl(url);
            return true;
        }
    }
}
