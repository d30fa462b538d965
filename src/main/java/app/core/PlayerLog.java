/*
 * Writes an error-level message under the caller's tag.
 */
package app.core;

import android.util.Log;

public final class PlayerLog {
    private PlayerLog() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
