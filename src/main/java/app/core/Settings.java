/*
 * Reads and writes boolean flags in the private "settings" SharedPreferences file, each defaulting
 * to false, and reaches the running activity's task dispatcher to look up a download task.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in SharedPreferences: debug mode (About turns it on, the drawer reads it). */
public class Settings {
    public final SharedPreferences prefs;

    public Settings(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isDebugMode() {
        return prefs.getBoolean("debug_mode", false);
    }

    public void setDebugMode(boolean debugMode) {
        // apply writes in the background; the in-memory value changes at once, so a following
        // isDebugMode already sees it.
        prefs.edit().putBoolean("debug_mode", debugMode).apply();
    }

    /** The m3u8 playlist task of the address (the download presenter reads it through the settings). */
    public VideoDownloadTask getTask(String key) {
        // Casts the running main activity to VideoDownloadActivity, so it must be one when this is
        // called.
        return ((VideoDownloadActivity) BrowserActivity.getInstance()).getTaskDispatcher().getTask(key);
    }

    /**
     * These three read flags under their own keys; nothing in this class writes them.
     */
    public boolean getPrimary() {
        return prefs.getBoolean("primary", false);
    }

    public boolean getSecondary() {
        return prefs.getBoolean("secondary", false);
    }

    public boolean getTertiary() {
        return prefs.getBoolean("tertiary", false);
    }
}
