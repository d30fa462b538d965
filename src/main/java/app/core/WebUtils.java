/*
 * Resolves request URLs and classifies IO failures. urlResolver returns request.url, falling back
 * to the string form of request.uri when url is null.
 */
package app.core;

import android.net.Uri;

import java.io.IOException;

public final class WebUtils {
    public static final RequestUrlResolver urlResolver = request -> {
        String url = request.url;
        if (url == null) {
            url = WebUtils.toUrlString(request.uri);
        }
        return url;
    };

    public static boolean isNetworkError(IOException e) {
        // Checks e first, then each cause in turn; the first NetworkException with code 0 yields
        // true.
        for (Throwable error = e; error != null; error = error.getCause()) {
            if (error instanceof NetworkException && ((NetworkException)error).code == 0) {
                return true;
            }
        }
        return false;
    }

    public static String toUrlString(Uri uri) {
        return uri.toString();
    }
}
