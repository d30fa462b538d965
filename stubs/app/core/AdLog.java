// Stand-in for the ads SDK's load log: writes errors to the platform log.
package app.core;

import android.util.Log;

public final class AdLog {
    public static final String TAG = "Ads";

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
