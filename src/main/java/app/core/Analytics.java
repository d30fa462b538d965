/*
 * Routes usage events to the main activity's stats recorder; events with nowhere to go are
 * dropped.
 */
package app.core;

import android.content.Context;

/** Usage events, recorded by the main activity's stats recorder. */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(Context context, String category, String action, String label) {
        BrowserActivity main = BrowserActivity.getInstance();
        // Dropped when no main activity runs, when it is not a VideoDownloadActivity, or when it
        // has no recorder.
        if (main instanceof VideoDownloadActivity) {
            StatsRecorder recorder = ((VideoDownloadActivity) main).getStatsRecorder();
            if (recorder != null) {
                recorder.record(category, action, label);
            }
        }
    }

    public static void logEventRes(Context context, String category, String action, int labelRes) {
        logEvent(context, category, action, ResourceUtil.getString(context, labelRes));
    }
}
