/*
 * Makes named single-thread executors, so the tasks given to one run one at a time, in order, on a
 * thread that is easy to pick out.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorUtil {
    private ExecutorUtil() {
    }

    /** A single-thread executor whose thread carries the given name. */
    public static ExecutorService newExecutor(String threadName) {
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, threadName));
    }
}
