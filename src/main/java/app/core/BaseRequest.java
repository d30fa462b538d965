package app.core;

import com.android.volley.Request;

/**
 * A Volley request (add it to a com.android.volley.RequestQueue) that parses into the app's
 * NetworkResponse and Response types.
 */
public abstract class BaseRequest extends Request<Object> {

    public BaseRequest(int method, String url, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    protected final com.android.volley.Response<Object> parseNetworkResponse(
            com.android.volley.NetworkResponse response) {
        Response<?> parsed = parseNetworkResponse(new NetworkResponse(response));
        return com.android.volley.Response.success(parsed.result, parsed.cacheEntry);
    }

    public abstract Response<?> parseNetworkResponse(NetworkResponse response);

    @Override
    public abstract void deliverResponse(Object value);
}
