/*
 * Holds one cached thread pool whose threads are created daemon and all share one name.
 */
package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Executors shared by the library parts. */
public final class SharedExecutors {
    /** Background threads, made as needed and kept while in use; daemon, so none holds the app. */
    public static final ExecutorService defaultExecutor = Executors.newCachedThreadPool(r -> {
        // Every thread gets the same name, so a thread dump can show several "shared-default"
        // entries.
        Thread thread = new Thread(r, "shared-default");
        thread.setDaemon(true);
        return thread;
    });

    private SharedExecutors() {
    }
}
