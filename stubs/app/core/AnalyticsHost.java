// Stand-in for the analytics SDK's host that keeps the parameters added to every event.
package app.core;

import android.os.Bundle;

public class AnalyticsHost {
    public final Bundle defaultParams = new Bundle();

    /** Adds the bundle's entries to the host's parameters, replacing those of the same key. */
    public static void applyBundle(AnalyticsHost host, Bundle bundle) {
        host.defaultParams.putAll(bundle);
    }
}
