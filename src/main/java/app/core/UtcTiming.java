/*
 * An immutable pair of strings fixed at construction, stored as given and never checked here.
 */
package app.core;

/** A DASH UTCTiming element: the scheme naming how to get the server time, and its value. */
public class UtcTiming {
    public final String schemeIdUri;
    public final String value;

    public UtcTiming(String schemeIdUri, String value) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
    }
}
