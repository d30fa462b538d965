/*
 * Adapts an error callback to a success-style listener, so a single listener sees both outcomes.
 */
package app.core;

import com.android.volley.NetworkResponse;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

/**
 * Hands a failed request to its response listener: the error's response (e.g. a 404) when the
 * server answered, null when no response came.
 */
public final class ErrorWrapper implements com.android.volley.Response.ErrorListener {

    public final Listener<NetworkResponse> listener;

    public ErrorWrapper(Listener<NetworkResponse> listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The listener must accept null, since networkResponse is null for an error without a
        // server reply, such as a timeout.
        listener.onResponse(error.networkResponse);
    }
}
