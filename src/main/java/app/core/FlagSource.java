/*
 * Reads the flag's current value on every get and wraps it in a new FlagState, so each caller gets
 * its own snapshot.
 */
package app.core;

/** Reads the app's feature switch, flag "feature.enabled" of package app.core (on by default). */
public final class FlagSource implements Provider<FlagState> {

    public static final ConfigFlag<Boolean> enabledFlag =
            new FlagBuilder(FlagNamespace.forPackage("app.core")).booleanFlag("feature.enabled", true);

    @Override
    public FlagState get() {
        return new FlagState(enabledFlag.getValue());
    }
}
