/*
 * Hosts a WebView that loads one URL passed through the fragment arguments. newInstance stores the
 * URL, onCreate reads it back, and onCreateView inflates the layout, finds the WebView, then
 * configures and loads it. Progress and title events reach the WebCallback through a
 * WebViewChromeClient, so setCallback must be called before the view is created. onDetach destroys
 * the WebView and drops both references.
 */
package com.fenvonix.bus.web;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvonix.bus.R;

import webclient.AppWebViewClient;

public class WebFragment extends Fragment {

    private WebView webView;
    private WebCallback listener;
    private String url;


    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new AppWebViewClient());
        // The chrome client keeps the listener value present at this moment; a callback set after
        // onCreateView does not reach it.
        webView.setWebChromeClient(new WebViewChromeClient(listener));
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSavePassword(false);
        // The app tag is appended to the WebView's default agent string, so the normal browser
        // identification is kept.
        String USER_AGENT = webView.getSettings().getUserAgentString() + "; MYAPP";
        webView.getSettings().setUserAgentString(USER_AGENT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDatabaseEnabled(true);
        // Geolocation data is kept in the app-private directory named database, which getDir
        // creates if absent.
        String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
    }


    public static WebFragment newInstance(@NonNull String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true when the WebView used the back action to step one page back; false tells the
     * caller to handle back itself.
     */
    public boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = (WebView) view.findViewById(R.id.wv_content);
        configureWebView();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        webView.destroy();
        webView = null;
        listener = null;
    }

    public void setCallback(WebCallback callback) {
        listener = callback;
    }

    public interface WebCallback {

        void onTitleReceived(String title);

        void onProgressUpdate(int progress);
    }

}
