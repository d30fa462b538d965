/*
 * Runs an HTTP GET through Volley and passes the raw NetworkResponse on unchanged, with a cache
 * entry built from its headers. The constructor starts a ResponseRecorder with the URL, method and
 * headers. On delivery, the status and headers are recorded, and the body only when
 * ResponseRecorder.isEnabled() and data is present. The listener is called last. Errors go to an
 * ErrorWrapper built around the same listener.
 */
package app.core;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Collections;
import java.util.Map;

public final class ByteArrayRequest extends Request<NetworkResponse> {

    public final ResponseRecorder recorder;
    public final Listener<NetworkResponse> listener;
    public final Map<String, String> headers;

    public ByteArrayRequest(String url, Listener<NetworkResponse> listener) {
        this(url, null, listener);
    }

    public ByteArrayRequest(String url, Map<String, String> headers, Listener<NetworkResponse> listener) {
        super(Method.GET, url, new ErrorWrapper(listener));

        this.listener = listener;
        this.headers = headers;
        this.recorder = new ResponseRecorder();
        this.recorder.start(url, "GET", headers, null);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null map from the two-argument constructor becomes an empty map here.
        return headers != null ? headers : Collections.emptyMap();
    }

    @Override
    public final Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public final void deliverResponse(NetworkResponse response) {
        recorder.recordHeaders(response.headers, response.statusCode);
        if (ResponseRecorder.isEnabled() && response.data != null) {
            recorder.recordBody(response.data);
        }
        listener.onResponse(response);
    }
}
