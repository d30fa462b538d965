/*
 * Holds one manifest period; the lists are kept as passed in, so changes the caller makes to them
 * show through.
 */
package app.core;

import java.util.List;

/** One period of a DASH manifest: its id, start time in microseconds, adaptation sets and event streams. */
public class Period {
    public final String id;
    public final long startTime;
    public final List<AdaptationSet> adaptationSets;
    public final List<?> eventStreams;

    public Period(String id, long startTime, List<AdaptationSet> adaptationSets, List<?> eventStreams) {
        this.id = id;
        this.startTime = startTime;
        this.adaptationSets = adaptationSets;
        this.eventStreams = eventStreams;
    }
}
