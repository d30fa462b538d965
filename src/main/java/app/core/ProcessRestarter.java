/*
 * Launches the given intent, then ends the current process.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

/** Restarts the app's process on the given screen: starts it, then ends this process. */
public final class ProcessRestarter {

    public static void restart(Context context, Intent intent) {
        // The start request must go out before the kill, or the process would end without asking
        // for the screen.
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
