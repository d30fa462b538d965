/*
 * Shows one web page full screen, its address taken from the intent. A plain WebViewClient keeps
 * followed links inside this WebView instead of handing them to another app.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The privacy and terms page: a WebView that loads the address in the extra "clause_html_name". */
public class ClauseActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("clause_html_name");
        // Without the extra the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
