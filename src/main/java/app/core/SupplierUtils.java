/*
 * Wraps a ValueSupplier in Providers.Memoized unless it already is one, so wrapping it twice adds
 * no second layer.
 */
package app.core;

public final class SupplierUtils {

    /** Like Providers.wrap: the supplier is asked once and its value kept. */
    public static <T> ValueSupplier<T> wrap(ValueSupplier<T> supplier) {
        return supplier instanceof Providers.Memoized ? supplier : new Providers.Memoized<>(supplier::get);
    }
}
