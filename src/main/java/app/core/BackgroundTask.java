/*
 * start() returns the running thread, so a caller can join or interrupt it.
 */
package app.core;

/** Work that loads an ad off the calling thread: start() runs loadAd() on a new thread. */
public abstract class BackgroundTask {
    public abstract void loadAd();

    public Thread start() {
        Thread thread = new Thread(this::loadAd);
        thread.start();
        return thread;
    }
}
