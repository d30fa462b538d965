package app.core;

public final class TimeUtil {
    private TimeUtil() {
    }

    /** Microseconds to milliseconds; the unknown time (-9223372036854775807L) and end-of-source stay as they are. */
    public static long usToMs(long timeUs) {
        return timeUs == -9223372036854775807L || timeUs == Long.MIN_VALUE ? timeUs : timeUs / 1000;
    }
}
