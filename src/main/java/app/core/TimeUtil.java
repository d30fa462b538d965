/*
 * Converts by integer division, truncating toward zero, e.g. 1999 µs gives 1 ms and -1999 gives
 * -1.
 */
package app.core;

public final class TimeUtil {
    private TimeUtil() {
    }

    /** Microseconds to milliseconds; the unknown time (-9223372036854775807L) stays as it is. */
    public static long usToMs(long timeUs) {
        return timeUs == -9223372036854775807L ? timeUs : timeUs / 1000;
    }
}
