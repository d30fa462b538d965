/*
 * Routes page events to the main activity. Both clients turn their callbacks into Messages with a
 * what id and send them through post, which drops them when no main activity is running. Links are
 * never loaded here; the activity decides what to do from the posted url. setupSettings is
 * separate from the constructor and must be called to turn on JavaScript, which the bridge needs.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vividapplab.smooth.flight.browser2.R;

/**
 * The browser page's WebView. Its clients post the page's start (obj: url), progress (arg1),
 * finish and every link the page opens to the main activity's bus; the page can answer through
 * DownloadJsBridge, its JavaScript interface "downloadBridge".
 */
public class CustomWebView extends WebView {

    public static final String BRIDGE_NAME = "downloadBridge";

    public CustomWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                post(R.id.msg_web_page_on_started, 0, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                post(R.id.msg_web_page_on_finished, 0, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                post(R.id.msg_web_page_should_override_url_loading, 0, request.getUrl().toString());
                // Returning true cancels the WebView's own navigation for every link, so nothing
                // loads unless code loads it explicitly.
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // arg1 carries the 0 to 100 progress, and obj is null.
                post(R.id.msg_web_page_on_changed, newProgress, null);
            }
        });
        addJavascriptInterface(new DownloadJsBridge(this), BRIDGE_NAME);
    }

    public final void post(int what, int arg1, Object obj) {
        // getInstance may return null when the main activity is gone, and the message is then
        // lost.
        BrowserActivity main = BrowserActivity.getInstance();
        if (main != null) {
            // No target handler is set; postMessage decides how the message is delivered.
            main.postMessage(Message.obtain(null, what, arg1, 0, obj));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupSettings() {
        WebSettings settings = getSettings();
        // WebView starts with JavaScript off, so downloadBridge can answer only after this runs.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
