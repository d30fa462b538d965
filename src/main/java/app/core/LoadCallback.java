/*
 * LoadTask calls one of these methods for each run, on the task's looper. A cancel is reported
 * ahead of a completion or an error. released is true when cancel dropped the task at once.
 */
package app.core;

import java.io.IOException;

/** Told on the loader's looper how a load of T ended. */
public interface LoadCallback<T extends Loadable> {
    /** onLoadError answers: load again after a delay. */
    int RETRY = 0;
    /** onLoadError answers: stop; the loader has forgotten the task, so the error is not rethrown. */
    int DONT_RETRY = 1;
    /** onLoadError answers: stop, the error is kept by the loader and always rethrown. */
    int DONT_RETRY_FATAL = 2;

    void onLoadCompleted(T loadable, long elapsedRealtimeMs, long loadDurationMs);

    void onLoadCanceled(T loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    /**
     * Any return value other than RETRY or DONT_RETRY_FATAL acts like DONT_RETRY, since LoadTask
     * checks only those two.
     */
    int onLoadError(T loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error);
}
