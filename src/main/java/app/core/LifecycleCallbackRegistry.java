/*
 * A list of activity lifecycle callbacks that can be used from several threads. Registering the
 * same callback twice makes it run twice on each dispatch.
 */
package app.core;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/** Keeps activity lifecycle callbacks and hands an action to each of them. */
public class LifecycleCallbackRegistry {
    private final List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();

    public synchronized void register(Application.ActivityLifecycleCallbacks callback) {
        callbacks.add(callback);
    }

    public void dispatch(LifecycleCallbackAction action) {
        List<Application.ActivityLifecycleCallbacks> copy;
        synchronized (this) {
            // The list is copied under the lock and the callbacks are called outside it. A
            // callback registered during a dispatch therefore runs only from the next dispatch on,
            // and no lock is held while callbacks run.
            copy = new ArrayList<>(callbacks);
        }
        for (Application.ActivityLifecycleCallbacks callback : copy) {
            action.dispatchStarted(callback);
        }
    }
}
