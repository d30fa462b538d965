// Stand-in for the ads SDK's logger: writes errors to the platform log.
package app.core;

import android.util.Log;

public final class AdLogger {
    public static final String TAG = "Ads";

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
