/*
 * Immutable; both fields are stored as given and are not checked to agree.
 */
package app.core;

import android.net.Uri;

/** A web request's address, as a url string and/or a Uri. */
public class WebRequest {

    public final String url;
    public final Uri uri;

    public WebRequest(String url, Uri uri) {
        this.url = url;
        this.uri = uri;
    }
}
