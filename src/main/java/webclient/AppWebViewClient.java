package webclient;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the app's web pages (WebFragment): links open inside the same WebView instead
 * of an outside browser.
 */
public class AppWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the load is handled, so no outside browser opens.
        return true;
    }
}
