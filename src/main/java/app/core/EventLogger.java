/*
 * Contract for recording a named page event with a bundle of values and a duration.
 */
package app.core;

import android.os.Bundle;

public interface EventLogger {
    void logEvent(String pageName, String eventName, Bundle bundle, long duration);
}
