/*
 * An immutable pairing of an ExoPlayer Format with the base URL its media is read from.
 */
package app.core;

import com.google.android.exoplayer2.Format;

/** One encoded version of a track: its format and where its media is. */
public class Representation {
    public final Format format;
    public final String baseUrl;

    public Representation(Format format, String baseUrl) {
        this.format = format;
        this.baseUrl = baseUrl;
    }
}
