/*
 * TaskDispatcher calls it on the main thread, passing the dispatch's extra object unchanged.
 */
package app.core;

/** Told when a dispatched task's status changed. */
public interface StateListener {
    void onStateChanged(DownloadTask task, StateChange stateChange, Object extra);
}
