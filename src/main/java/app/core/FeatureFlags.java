/*
 * Holds a process-wide FeatureFlags instance whose supplier yields a FeatureFlagSet. The static
 * accessors fetch that set through get on each call and query one flag on it. The no-argument
 * constructor builds the supplier from a FeatureFlagSetSupplier, and both constructors pass it
 * through SupplierUtils.wrap.
 */
package app.core;

public final class FeatureFlags implements ValueSupplier {
    public static FeatureFlags instance = new FeatureFlags();

    public final ValueSupplier<FeatureFlagSet> provider;

    public FeatureFlags(ValueSupplier<FeatureFlagSet> featureFlagProvider) {
        provider = SupplierUtils.wrap(featureFlagProvider);
    }

    public static boolean isEnabled() {
        // The cast assumes the supplier yields a FeatureFlagSet; any other type throws
        // ClassCastException.
        return ((FeatureFlagSet) instance.get()).isEnabled();
    }

    public static boolean isLoggingEnabled() {
        return ((FeatureFlagSet) instance.get()).isLoggingEnabled();
    }

    public static boolean isDebugEnabled() {
        return ((FeatureFlagSet) instance.get()).isDebugEnabled();
    }

    public FeatureFlags() {
        this(SupplierUtils.wrap(new FeatureFlagSetSupplier()));
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
