/*
 * Shows a web page in a WebView with JavaScript enabled. The URL comes from the new_shareUrl
 * extra, or from shareUrl when that is absent. The lifecycle methods pause and resume the WebView
 * and its timers, and destroy it when the activity ends.
 */
package com.fenvonix.bus.activitys.detail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;

public class Get_TicketActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get__ticket);
        webView = (WebView) findViewById(R.id.get_ticket_web);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("new_shareUrl");
        // new_shareUrl takes priority whenever it is present.
        webView.loadUrl(url != null ? url : getIntent().getStringExtra("shareUrl"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_ticket_back) {
            // A blank page replaces the current page before the activity closes.
            webView.loadUrl("about:blank");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the field is then cleared.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers is process-wide in WebView, which is why onResume pairs it with
        // resumeTimers.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }
}
