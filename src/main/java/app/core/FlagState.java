/*
 * An immutable snapshot of one boolean switch, readable through the field or through isEnabled.
 */
package app.core;

/** The app's feature switch as read at one moment. */
public final class FlagState {

    public final boolean enabled;

    public FlagState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
