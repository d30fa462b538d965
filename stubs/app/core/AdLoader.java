// Stand-in for the ads SDK's loader: keeps its cancelled flag and the callback a reload reaches.
package app.core;

public class AdLoader {
    public interface Callback {
        void run(AdLoader loader);
    }

    public final Callback callback;
    public volatile boolean cancelled;

    public AdLoader(Callback callback) {
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
    }

    public static boolean isCancelled(AdLoader loader) {
        return loader.cancelled;
    }

    public static Callback getCallback(AdLoader loader) {
        return loader.callback;
    }
}
