/*
 * Immutable holder of the target, minimum and maximum live offsets; no ordering between the three
 * is checked.
 */
package app.core;

/** Live playback offsets a DASH manifest asks for, in milliseconds (unknown: -9223372036854775807L). */
public class ServiceDescription {
    public final long targetOffsetMs;
    public final long minOffsetMs;
    public final long maxOffsetMs;

    public ServiceDescription(long targetOffsetMs, long minOffsetMs, long maxOffsetMs) {
        this.targetOffsetMs = targetOffsetMs;
        this.minOffsetMs = minOffsetMs;
        this.maxOffsetMs = maxOffsetMs;
    }
}
