/*
 * Collects JSON text in a public StringBuilder. writeString adds quoted strings, and any other
 * JSON text is appended to out directly by the caller.
 */
package app.core;

import org.json.JSONObject;

/** Builds JSON text; toString() returns what was written. */
public final class JsonStringWriter {

    public final StringBuilder out = new StringBuilder();

    /** Appends the string as a quoted, escaped JSON string value. */
    public void writeString(String value) {
        // quote adds the surrounding quotes and escapes quotes, backslashes and control characters
        // inside the value.
        out.append(JSONObject.quote(value));
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
