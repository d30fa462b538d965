package app.core;

import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

public final class CacheParser {

    /** The cache entry the response's caching headers allow, or null when they forbid caching. */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
