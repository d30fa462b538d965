/*
 * When run, returns at once if its loader is cancelled; otherwise it invokes the loader's callback
 * with that loader.
 */
package app.core;

public final class ReloadTask implements Runnable {

    public final AdLoader loader;

    public ReloadTask(AdLoader adLoader) {
        loader = adLoader;
    }

    @Override
    public final void run() {
        if (AdLoader.isCancelled(loader)) {
            return;
        }
        AdLoader.getCallback(loader).run(loader);
    }
}
