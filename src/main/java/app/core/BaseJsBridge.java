/*
 * Holds the WebView, the host captured when the bridge is built, and a main-looper handler;
 * sendBundle queues work for handleMessage, and sendToHost forwards a code and a string to the
 * host's bus.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

/**
 * A page's JavaScript interface. Its @JavascriptInterface methods run on a WebView thread and
 * only hand numbered messages to the bridge's main-thread handler; handleMessage acts on them and
 * tells the host (the main activity) through its message bus.
 */
public abstract class BaseJsBridge<T extends BrowserActivity> {

    public final WebView webView;
    public final T host;
    /** True: host messages are posted through the bus's handler; false: dispatched at once. */
    public final boolean post;
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });

    @SuppressWarnings("unchecked")
    public BaseJsBridge(WebView webView, boolean post) {
        this.webView = webView;
        this.post = post;
        // The host is whichever main activity runs when the bridge is built; a later change of
        // main activity is not followed.
        this.host = (T) BrowserActivity.getInstance();
    }

    public abstract void handleMessage(Message msg);

    public final void sendBundle(int what, Bundle data) {
        Message msg = handler.obtainMessage(what);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public final void notifyHost(int what) {
        sendToHost(what, null);
    }

    public final void sendToHost(int what, String obj) {
        if (post) {
            // Posting goes through the host's handler and runs later; the direct path dispatches
            // on the calling thread before returning.
            host.postMessage(what, obj);
        } else {
            host.sendMessage(what, obj);
        }
    }
}
