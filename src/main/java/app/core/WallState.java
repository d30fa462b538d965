/*
 * Persists one flag in a private preferences file; it reads true until setEnabled stores false.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The intro wall: on until the intro is done, remembered so that the next start goes to home.
 */
public class WallState {
    public final SharedPreferences prefs;

    public WallState(Context context) {
        prefs = context.getSharedPreferences("wall_state", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    public void setEnabled(boolean enabled) {
        // apply writes to disk in the background, but the in-memory value changes at once, so the
        // next isEnabled already sees it.
        prefs.edit().putBoolean("enabled", enabled).apply();
    }
}
