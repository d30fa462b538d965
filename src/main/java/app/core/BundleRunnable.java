/*
 * Runnable that, when run, passes its fixed owner and bundle to AnalyticsHost.applyBundle.
 */
package app.core;

import android.os.Bundle;

public final class BundleRunnable implements Runnable {

    public final AnalyticsHost owner;
    public final Bundle bundle;

    public BundleRunnable(AnalyticsHost owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        AnalyticsHost.applyBundle(this.owner, this.bundle);
    }
}
