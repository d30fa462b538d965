/*
 * Wraps a SharedPreferences for boolean reads and writes; getInstance builds a new wrapper on each
 * call around the running BrowserActivity's preferences, so an instance must exist.
 */
package app.core;

import android.content.SharedPreferences;

/** The main activity's settings, as the browser page reads them. */
public final class Preferences {

    public final SharedPreferences preferences;

    public Preferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static Preferences getInstance() {
        return new Preferences(BrowserActivity.getInstance().getPreferences());
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }
}
