/*
 * An immutable value for one segment; the duration is a double, so fractional seconds are kept.
 */
package app.core;

/** One media segment of a track: its address and duration in seconds. */
public class Segment {
    public final String url;
    public final double duration;

    public Segment(String url, double duration) {
        this.url = url;
        this.duration = duration;
    }
}
