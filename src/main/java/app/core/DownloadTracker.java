/*
 * Turns a play or delete into one analytics event whose label is the action and id joined by an
 * underscore: trackPlay(42) logs "play_42".
 */
package app.core;

/** Records what the user does with a downloaded item in the download manager. */
public final class DownloadTracker {

    public static void trackPlay(long id) {
        track("play", id);
    }

    public static void trackDelete(long id) {
        track("delete", id);
    }

    public static void track(String action, long id) {
        BrowserActivity main = BrowserActivity.getInstance();
        // Without a live main activity the event is dropped.
        if (main != null) {
            Analytics.logEvent(main, "fun", "download_manager", action + "_" + id);
        }
    }
}
