/*
 * A single-method generic source whose value is read on demand through get.
 */
package app.core;

/** Supplies a value of T. */
public interface ValueSupplier<T> {
    T get();
}
