/*
 * Runnable that looks up the owner's listener through EventDispatcher.getListener only when run,
 * then hands it the stored message.
 */
package app.core;

import com.google.android.gms.internal.ads.zzho;

public final class DeferredDispatch implements Runnable {
    public final EventDispatcher owner;
    public final zzho message;

    public DeferredDispatch(EventDispatcher owner, zzho message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        EventDispatcher.getListener(this.owner).handle(this.message);
    }
}
