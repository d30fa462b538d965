/*
 * Holds one Activity and, when dispatchStarted receives a lifecycle callback, calls that
 * callback's onActivityStarted with the held activity.
 */
package app.core;

import android.app.Activity;
import android.app.Application;

public final class ActivityCallbackDispatcher implements LifecycleCallbackAction {
    public final Activity activity;

    public ActivityCallbackDispatcher(LifecycleCallbackRegistry registry, Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void dispatchStarted(Application.ActivityLifecycleCallbacks c) {
        c.onActivityStarted(this.activity);
    }
}
