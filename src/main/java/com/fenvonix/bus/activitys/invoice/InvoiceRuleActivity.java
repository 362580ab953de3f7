/*
 * Shows the invoicing agreement page in an embedded web view under a title bar with a back button.
 * onCreate binds the views, sets up the title bar, then calls setupWebView, which configures the
 * settings before starting the page load. onDestroy stops and takes apart the web view and drops
 * the field.
 */
package com.fenvonix.bus.activitys.invoice;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.fenvonix.bus.views.web.SafeWebView;

import listener.BackClickListener;

public class InvoiceRuleActivity extends BaseActivity {

	@BindView(R.id.rule_wv_web)
	SafeWebView wvWeb;
	@BindView(R.id.rule_tl_bar)
	TitleBar tlBar;
	private WebSettings settings;

	private void setupWebView() {
		SafeWebView.init(this);
		settings = wvWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		// setMixedContentMode exists only from API 21, hence the version check; the hardware layer
		// is set in the same branch, so older devices keep their default layer type.
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			wvWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		wvWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// These settings are applied before loadUrl below, so they take effect for the first page.
		settings.setAllowFileAccess(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setLoadsImagesAutomatically(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		wvWeb.loadUrl("http://www.citytransit.example/rule.html");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_rule);
		ButterKnife.bind(this);
		tlBar.setLeftVisibility(View.VISIBLE);
		tlBar.setTitleName("开发票协议");
		tlBar.setLeftOnClickListener(new BackClickListener(this, ""));
		setupWebView();
	}

	@Override
	protected void onDestroy() {
		// Clearing and loading a blank page come before destroy because the view must not be used
		// after destroy; the null check skips all of it when the field is already cleared.
		super.onDestroy();
		if (wvWeb != null) {
			wvWeb.stopLoading();
			wvWeb.clearMatches();
			wvWeb.clearHistory();
			wvWeb.clearSslPreferences();
			wvWeb.clearCache(true);
			wvWeb.loadUrl("about:blank");
			wvWeb.removeAllViews();
			wvWeb.destroy();
		}
		wvWeb = null;
	}
}
