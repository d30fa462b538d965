/*
 * Each get reads the three flags anew and packs them into a new FeatureFlagSet, so each call sees
 * the values current at that moment.
 */
package app.core;

/**
 * Reads the switches of package app.core: "feature.enabled" (on by default), "feature.logging"
 * and "feature.debug" (off by default).
 */
public final class FeatureFlagSetSupplier implements ValueSupplier<FeatureFlagSet> {

    public static final FlagBuilder flags = new FlagBuilder(FlagNamespace.forPackage("app.core"));
    public static final ConfigFlag<Boolean> loggingFlag = flags.booleanFlag("feature.logging", false);
    public static final ConfigFlag<Boolean> debugFlag = flags.booleanFlag("feature.debug", false);

    @Override
    public FeatureFlagSet get() {
        // The enabled switch comes from FlagSource.enabledFlag, not from this class's namespace.
        return new FeatureFlagSet(FlagSource.enabledFlag.getValue(), loggingFlag.getValue(),
                debugFlag.getValue());
    }
}
