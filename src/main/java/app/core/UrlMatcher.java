/*
 * Compiles the rule's pattern on every call and uses find, so a match anywhere counts, e.g.
 * pattern v= matches any url containing v=. An empty url or pattern gives false.
 */
package app.core;

import android.text.TextUtils;

import java.util.regex.Pattern;

/** Whether a page url falls under a site rule: its pattern (a regular expression) is found in it. */
public final class UrlMatcher {

    private UrlMatcher() {
    }

    public static boolean matches(String url, SiteRule rule) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(rule.getPattern())) {
            return false;
        }
        return Pattern.compile(rule.getPattern()).matcher(url).find();
    }
}
