/*
 * One step applied to each lifecycle callback in turn by LifecycleCallbackRegistry.dispatch.
 */
package app.core;

import android.app.Application;

/** One lifecycle event, to be handed to each registered callback. */
public interface LifecycleCallbackAction {
    void dispatchStarted(Application.ActivityLifecycleCallbacks callbacks);
}
