/*
 * Memoizes a Provider; get is synchronized, so concurrent first calls still ask the wrapped
 * provider only once.
 */
package app.core;

/**
 * A provider handed on unresolved: the first get() asks the wrapped provider, later calls return
 * that same instance.
 */
public final class WrappedProvider<T> implements Provider<T> {
    private final Provider<T> provider;
    private T instance;
    /**
     * A separate flag, so a null result is cached as well and never fetched again.
     */
    private boolean resolved;

    public WrappedProvider(Provider<T> provider) {
        this.provider = provider;
    }

    @Override
    public synchronized T get() {
        if (!resolved) {
            instance = provider.get();
            resolved = true;
        }
        return instance;
    }
}
