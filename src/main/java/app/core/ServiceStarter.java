/*
 * Starts the given Service class with an explicit intent, using the running BrowserActivity as
 * context, so an instance must exist.
 */
package app.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/** Starts a service of this app from the running main activity. */
public final class ServiceStarter {

    public static void start(Class<? extends Service> serviceClass) {
        Context context = BrowserActivity.getInstance();
        context.startService(new Intent(context, serviceClass));
    }
}
