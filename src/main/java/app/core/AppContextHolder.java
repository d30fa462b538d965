/*
 * Gets the Application from the platform's ActivityThread, so no Context has to be passed in.
 */
package app.core;

import android.app.ActivityThread;
import android.app.Application;

/** Reaches the running application from code that is given no context. */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Application getApplication() {
        return ActivityThread.currentApplication();
    }
}
