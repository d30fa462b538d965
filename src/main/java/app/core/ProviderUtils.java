/*
 * Turns a Provider into a WrappedProvider and hands back the same object when it already is one.
 */
package app.core;

public final class ProviderUtils {
    private ProviderUtils() {
    }

    /** Wraps a provider so it is resolved lazily, once; an already wrapped one is kept. */
    public static <T> WrappedProvider<T> wrap(Provider<T> provider) {
        NullChecks.checkNotNull(provider, "provider");
        // Reusing the instance keeps repeated wraps from nesting.
        if (provider instanceof WrappedProvider) {
            return (WrappedProvider<T>) provider;
        }
        return new WrappedProvider<>(provider);
    }
}
