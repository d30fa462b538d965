/*
 * Static helpers: a resource revision stored by init, string lookup through a Context, and checks
 * for blank text and non-http addresses.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

/** Strings of the app's resources, and small string checks. */
public final class ResourceUtil {

    /** The resource set's revision that the running app was started with. */
    public static int revision;

    private ResourceUtil() {
    }

    public static void init(int resourceRevision) {
        revision = resourceRevision;
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static boolean isEmpty(String text) {
        // TextUtils.isEmpty covers null and ""; trim then catches whitespace-only text, so "  "
        // also counts as empty.
        return TextUtils.isEmpty(text) || text.trim().isEmpty();
    }

    /** True for an address that no site can answer: empty, blank page or not http(s). */
    public static boolean shouldIgnore(String url) {
        return isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"));
    }
}
