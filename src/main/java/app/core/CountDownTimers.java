/*
 * Stores each count-down as its wall-clock start time in milliseconds, in a private preferences
 * file named count_down_timers, keyed by the id as a string.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Count-downs keyed by an id (R.id.count_down_*), kept in the app's preferences so that they
 * outlive the screen that started them: start(id) begins one, isElapsed(id) tells whether it has
 * run out or never ran.
 */
public final class CountDownTimers {
    /** How long a count-down runs: the player opens the picture-in-picture guide once a day. */
    public static final long DURATION_MS = 24 * 60 * 60 * 1000L;

    private CountDownTimers() {
    }

    private static SharedPreferences prefs() {
        // Reaches preferences through the main activity instance; all timers share this one file.
        return BrowserActivity.getInstance().getSharedPreferences("count_down_timers", Context.MODE_PRIVATE);
    }

    public static void start(int id) {
        prefs().edit().putLong(String.valueOf(id), System.currentTimeMillis()).apply();
    }

    public static void clear(int id) {
        prefs().edit().remove(String.valueOf(id)).apply();
    }

    public static boolean isElapsed(int id) {
        // -1 marks a never-started timer, which reads as elapsed. Started at T, a check at T plus
        // 23 hours gives false and at T plus 24 hours gives true; a clock set back before T gives
        // a negative gap and stays false.
        long started = prefs().getLong(String.valueOf(id), -1);
        return started < 0 || System.currentTimeMillis() - started >= DURATION_MS;
    }
}
