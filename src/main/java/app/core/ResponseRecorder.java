/*
 * Holds one request/response exchange filled in stages: start sets the request side, recordHeaders
 * the status and response headers, recordBody the body. The static enabled switch is shared by
 * every instance.
 */
package app.core;

import java.util.Map;

/**
 * Keeps what one request sent and got: url, method, request headers and body, then the response
 * headers and status, and the response body while recording of bodies is enabled.
 */
public final class ResponseRecorder {

    /**
     * Volatile, so a toggle made on one thread is seen at once by threads reading it through
     * isEnabled.
     */
    public static volatile boolean enabled;

    public String url;
    public String method;
    public Map<String, String> requestHeaders;
    public byte[] requestBody;
    public Map<String, String> responseHeaders;
    public int statusCode;
    public byte[] responseBody;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Stores the given map and array references as they are.
     */
    public void start(String url, String method, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.method = method;
        this.requestHeaders = headers;
        this.requestBody = body;
    }

    public void recordHeaders(Map<String, String> headers, int statusCode) {
        this.responseHeaders = headers;
        this.statusCode = statusCode;
    }

    public void recordBody(byte[] body) {
        this.responseBody = body;
    }
}
