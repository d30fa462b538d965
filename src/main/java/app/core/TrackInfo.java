/*
 * Value holder for a track: its segments, a one-character type, a duration, a name and a label.
 * hashCode depends only on type, label and name.
 */
package app.core;

import java.util.List;

public class TrackInfo {
    public final List<Segment> segments;
    public final char type;
    public final double duration;
    public final String name;
    public final String label;

    /**
     * The stored duration comes from the second one; the first, ignoredDuration, is not kept.
     */
    public TrackInfo(List<Segment> segments, char type, double ignoredDuration, double duration, String name, String label) {
        this.segments = segments;
        this.type = type;
        this.duration = duration;
        this.name = name;
        this.label = label;
    }

    @Override
    public int hashCode() {
        // Segments and duration are not part of the hash, so tracks that differ only in those hash
        // alike.
        return hash(this.type, this.label, this.name);
    }

    /**
     * Combines with multiplier 31 in the order type, label, name. A null label or name throws
     * NullPointerException from String.hashCode.
     */
    public static int hash(char type, String label, String name) {
        int result = 0;
        result = result * 31 + type;
        result = result * 31 + label.hashCode();
        result = result * 31 + name.hashCode();
        return result;
    }

    public List<Segment> getSegments() {
        return this.segments;
    }

    public double getDuration() {
        return this.duration;
    }
}
