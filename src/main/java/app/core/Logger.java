/*
 * Error-level logging under the fixed tag app.
 */
package app.core;

import android.util.Log;

/** Writes printf-style messages to the platform log under one tag. */
public class Logger {
    public static final String TAG = "app";

    public static void e(String format, Object... args) {
        // With no args the format is logged as is, so a lone % cannot break String.format.
        Log.e(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
