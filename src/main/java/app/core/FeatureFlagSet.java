/*
 * An immutable snapshot: the three switches are copied in at construction, so later flag changes
 * never reach an existing set.
 */
package app.core;

/** The app's feature, logging and debug switches as read at one moment. */
public final class FeatureFlagSet {

    public final boolean enabled;
    public final boolean loggingEnabled;
    public final boolean debugEnabled;

    public FeatureFlagSet(boolean enabled, boolean loggingEnabled, boolean debugEnabled) {
        this.enabled = enabled;
        this.loggingEnabled = loggingEnabled;
        this.debugEnabled = debugEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }
}
