/*
 * Blocking work run on a loader's thread: load() does it, cancelLoad() stops it early,
 * isLoadCompleted() reports completion.
 */
package app.core;

import java.io.IOException;

/** Something an AsyncLoader loads on its own thread. */
public interface Loadable {
    /** Loads; runs on the loader's thread and may block. */
    void load() throws IOException, InterruptedException;

    /** Asks a running load to stop early. */
    void cancelLoad();

    boolean isLoadCompleted();
}
