/*
 * Debounces clicks per id using the monotonic elapsed-realtime clock, so wall-clock changes do not
 * affect it.
 */
package app.core;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Drops a repeat of the same click within a second. */
public final class ClickGuard {

    public static final long INTERVAL = 1000L;
    public static final Map<Integer, Long> lastClicks = new HashMap<>();

    private ClickGuard() {
    }

    /** True when the click with this id came too soon after the previous one. */
    public static synchronized boolean isRepeat(int id) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(id);
        // A rejected click does not update the stored time, so taps at 0, 600 and 1200 ms go pass,
        // drop, pass.
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        lastClicks.put(id, now);
        return false;
    }
}
