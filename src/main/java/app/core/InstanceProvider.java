/*
 * A Provider that returns the same object on every get, including null if it was made with null.
 */
package app.core;

/** Provides the one instance it was made with. */
public final class InstanceProvider<T> implements Provider<T> {
    private final T instance;

    public InstanceProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
