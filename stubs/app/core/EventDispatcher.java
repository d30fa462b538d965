// Stand-in for the ads SDK's event dispatcher: holds the listener its deferred dispatches reach.
package app.core;

import com.google.android.gms.internal.ads.zzho;

public class EventDispatcher {
    public interface Listener {
        void handle(zzho message);
    }

    public Listener listener;

    public EventDispatcher(Listener listener) {
        this.listener = listener;
    }

    public static Listener getListener(EventDispatcher dispatcher) {
        return dispatcher.listener;
    }
}
