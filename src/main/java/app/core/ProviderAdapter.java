/*
 * Adapts an AdSession to Supplier and forwards each get() to source.provide(). The adapter stores
 * nothing between calls.
 */
package app.core;

public final class ProviderAdapter implements Supplier {
    public final AdSession source;

    public ProviderAdapter(AdSession source) {
        this.source = source;
    }

    public static ProviderAdapter of(AdSession session) {
        return new ProviderAdapter(session);
    }

    @Override
    public final Object get() {
        return this.source.provide();
    }
}
