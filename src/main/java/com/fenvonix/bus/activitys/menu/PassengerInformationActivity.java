/*
 * Shows the riding rules page in a WebView under a title bar. onCreate binds the title, then sets
 * up the WebView with JavaScript, file access and built-in zoom, and loads a fixed page.
 * InternalWebViewClient keeps every followed link inside this WebView instead of handing it to an
 * external browser.
 */
package com.fenvonix.bus.activitys.menu;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.views.titlebar.TitleBar;

import listener.BackClickListener;

public class PassengerInformationActivity extends BaseActivity {

  @BindView(R.id.passenger_information_title)
  TitleBar mTitle;

  private void initTitle() {
    mTitle.setTitleName("乘车规则");
    mTitle.setLeftOnClickListener(new BackClickListener(this, "true"));
    mTitle.setLeftVisibility(View.VISIBLE);
    mTitle.setRightVisibility(View.INVISIBLE);
  }

  private WebView webView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_passenger_information);
    ButterKnife.bind(this);
    initTitle();
    // The WebView is looked up directly, because the view binding binds only mTitle.
    webView = (WebView) findViewById(R.id.webview);
    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(new InternalWebViewClient());
    WebSettings webSettings = webView.getSettings();
    // 让WebView能够执行javaScript
    webSettings.setJavaScriptEnabled(true);
    // 设置可以访问文件
    webSettings.setAllowFileAccess(true);
    // 启用内置缩放控件
    webSettings.setBuiltInZoomControls(true);
    webView.loadUrl("https://www.transitco.example/portal/wechat/n");
  }

  private class InternalWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      view.loadUrl(url);
      return true;
    }
  }

}
