/*
 * Receives download events from page JavaScript and turns them into host notifications. The three
 * @JavascriptInterface methods wrap their argument in a Bundle and pass it to sendBundle with
 * codes 1, 2 and 3, the same codes and keys that handleMessage reads. Code 1 carries the page's
 * download data as bytes, which are parsed on the host's task executor against the DownloadQuery
 * for the WebView's current url. Each parse is tracked by a ParseCallback in pendingCallbacks
 * until its result arrives and is mapped to a host message.
 */
package app.core;

import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.vividapplab.smooth.flight.browser2.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadJsBridge extends BaseJsBridge<VideoDownloadActivity> {

    /**
     * Holds each ParseCallback from the parse request until its onResult finishes, when it removes
     * itself.
     */
    public List<ResultListener> pendingCallbacks = new ArrayList<>();

    public DownloadJsBridge(WebView webView) {
        super(webView, true);
    }

    public final void onDownloadBytes(byte[] bytes) {
        // Missing bytes are reported as a JSON parse failure instead of starting a parse.
        if (bytes != null) {
            String url = this.webView.getUrl();
            // The query is looked up by the WebView's url at the time the bytes are handled.
            DownloadQuery query = host.getRequestManager().getDownloadQuery(url);
            ParseCallback parseCallback = new ParseCallback();
            pendingCallbacks.add(parseCallback);
            host.getTaskExecutor().parse(parseCallback, query, bytes);
        } else {
            notifyParseFailed();
        }
    }

    public final void notifyParseFailed() {
        notifyHost(R.id.msg_web_page_js_parsing_json_failed);
    }

    public final void notifyReady(String url) {
        sendToHost(R.id.msg_web_page_js_download_ready, url);
    }

    @JavascriptInterface
    public void readyDownload(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // optString yields an empty string when detail is absent; malformed JSON is only
            // printed and nothing is sent.
            String url = json.optString("detail");
            Bundle bundle = new Bundle();
            bundle.putString("onReady", url);
            sendBundle(3, bundle);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onDownloadInfoFailed(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("onJsonException", data);
        sendBundle(2, bundle);
    }

    @JavascriptInterface
    public void onDownloadInfoSuccess(String data) {
        Bundle bundle = new Bundle();
        // The text is encoded with Encodings.CHARSET; code 1 in handleMessage reads these bytes
        // back under the same key and passes them to onDownloadBytes.
        bundle.putByteArray("onSuccess", data.getBytes(Encodings.CHARSET));
        sendBundle(1, bundle);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Bundle bundle = msg.getData();
                byte[] data = bundle.getByteArray("onSuccess");
                onDownloadBytes(data);
                break;
            case 2:
                this.notifyParseFailed();
                break;
            case 3:
                bundle = msg.getData();
                this.notifyReady(bundle.getString("onReady"));
        }
    }

    public class ParseCallback implements ResultListener {
        @Override
        public void onResult(TaskResult query, Task task, Object extra) {
            try {
                // Null results and status 1 are ignored; only a DownloadQuery with status 0 or 2
                // notifies the host, as address success or HTML failure, and any other status
                // sends nothing.
                if (query == null) {
                    return;
                }

                if (query.getStatus() == 1) {
                    return;
                }

                if (query instanceof DownloadQuery) {
                    switch (query.getStatus()) {
                        case 0:
                            DownloadJsBridge.this.notifyHost(R.id.msg_web_page_js_parsing_address_success);
                            break;
                        case 2:
                            DownloadJsBridge.this.notifyHost(R.id.msg_web_page_js_parsing_html_failed);
                            break;
                    }
                }
            } catch (Exception ex) {
            } finally {
                // Runs on every path, including early returns and swallowed exceptions, so the
                // callback always leaves pendingCallbacks.
                DownloadJsBridge.this.pendingCallbacks.remove(this);
            }
        }
    }
}
