/*
 * Wraps startActivity so that a missing target screen costs only a warning in the log.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts an activity from any context. A screen the device does not have (such as the
 * picture-in-picture settings) is logged and skipped instead of crashing the caller.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only this exception is caught; any other still reaches the caller.
            Log.w("ActivityLauncher", "no activity for " + intent, e);
        }
    }
}
