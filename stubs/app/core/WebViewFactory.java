// Stand-in for the ad SDK's web view factory: a plain WebView for an ad page (never reached, as no
// ad placement has a configuration).
package app.core;

import android.content.Context;
import android.webkit.WebView;

public final class WebViewFactory {
    public static WebView create(Context context, String id, int slot, String tag) {
        return new WebView(context);
    }
}
