/*
 * Holds a FlagState provider wrapped by Providers.wrap, and answers isEnabled by reading the state
 * from the shared INSTANCE on each call. INSTANCE is a public mutable static field.
 */
package app.core;

public final class FeatureFlag implements Provider {

    public static FeatureFlag INSTANCE = new FeatureFlag();

    public final Provider<FlagState> provider;

    public FeatureFlag() {
        this(Providers.wrap(new FlagSource()));
    }

    public FeatureFlag(Provider<FlagState> provider) {
        this.provider = Providers.wrap(provider);
    }

    public static boolean isEnabled() {
        return ((FlagState) INSTANCE.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
