/*
 * Turns the address bar's text into a URL with three checks made in order.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;

import com.vividapplab.smooth.flight.browser2.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** What the address bar's text opens: an address as it is (http added when it has no scheme), words as a search. */
public final class WebUrlUtil {

    private WebUrlUtil() {
    }

    public static String buildUrl(Context context, String text) {
        // Null becomes empty input, and surrounding spaces are dropped.
        String input = text == null ? "" : text.trim();
        // Both a parsed scheme and "://" are required, so "localhost:8080", which parses with
        // scheme "localhost", falls through.
        if (Uri.parse(input).getScheme() != null && input.contains("://")) {
            return input;
        }
        if (!input.contains(" ") && Patterns.WEB_URL.matcher(input).matches()) {
            return "http://" + input;
        }
        try {
            // Everything else is URL-encoded as UTF-8 after the search prefix, for example "a b"
            // becomes "a+b".
            return context.getString(R.string.web_search_url) + URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
