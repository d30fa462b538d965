/*
 * trim drops every character up to U+0020, so tabs and newlines count as blank.
 */
package app.core;

public final class TextChecks {
    private TextChecks() {
    }

    /** True for null, empty, or only whitespace. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
