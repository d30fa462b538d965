/*
 * Tracks how many activities are started and which one is resumed, through lifecycle callbacks
 * registered once per application, and keeps both in static fields any code can read. The
 * background and shared flags are only set from outside.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's state across its activities: how many are started (foreground count, from the activity
 * lifecycle), whether the app went to the background, and whether it was shared.
 */
public final class AppState implements Application.ActivityLifecycleCallbacks {
    public static Application registered;
    public static int foregroundCount;
    public static Activity foregroundActivity;
    public static boolean backgroundState;
    public static boolean shared;

    /** Starts counting the application's activities; once per application. */
    public static void register(Application application) {
        // Registering the same application again does nothing, so a second callback never counts
        // activities twice.
        if (registered == application) {
            return;
        }
        registered = application;
        // A new application starts counting from zero.
        foregroundCount = 0;
        foregroundActivity = null;
        application.registerActivityLifecycleCallbacks(new AppState());
    }

    public static int getForegroundCount() {
        return foregroundCount;
    }

    public static Activity getForegroundActivity() {
        return foregroundActivity;
    }

    public static void setBackgroundState(boolean background) {
        backgroundState = background;
    }

    public static void setShared(boolean isShared) {
        shared = isShared;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        foregroundCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero: the stop of an activity started before registration would otherwise
        // make the count negative.
        if (foregroundCount > 0) {
            foregroundCount--;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foregroundActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // If B resumes before A pauses, A's pause must not clear B, hence the identity check.
        if (foregroundActivity == activity) {
            foregroundActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
