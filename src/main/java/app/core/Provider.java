/*
 * A generic source of values, used by the provider wrappers.
 */
package app.core;

/** Hands out an instance of T on each get(); whether it is a new one is up to the provider. */
public interface Provider<T> {
    T get();
}
