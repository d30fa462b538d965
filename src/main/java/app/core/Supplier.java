package app.core;

/** A factory: builds its value from its providers on each get(), so it can serve as a Provider. */
public interface Supplier<T> extends Provider<T> {
}
