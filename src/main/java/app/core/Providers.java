/*
 * Memoizes a provider: Memoized calls its delegate on the first get() and returns that value
 * afterwards, guarded by double-checked locking on a volatile flag.
 */
package app.core;

public final class Providers {

    /**
     * A provider that asks the given one once, on the first get(), and returns that value from
     * then on. Wrapping an already wrapped provider returns it unchanged.
     */
    public static <T> Provider<T> wrap(Provider<T> provider) {
        // The instanceof check stops a memoized provider from being memoized twice.
        return provider instanceof Memoized ? provider : new Memoized<>(provider);
    }

    /** Asks its delegate once and keeps the value; usable as a Provider and a ValueSupplier. */
    static final class Memoized<T> implements Provider<T>, ValueSupplier<T> {
        private Provider<T> delegate;
        /**
         * The volatile write of done, made after value, lets threads that see done true read value
         * without taking the lock.
         */
        private volatile boolean done;
        private T value;

        Memoized(Provider<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T get() {
            if (!done) {
                synchronized (this) {
                    // The second check inside the lock means two threads racing past the first
                    // check still call the delegate only once.
                    if (!done) {
                        // If the delegate throws here, done stays false and the next get() asks it
                        // again.
                        value = delegate.get();
                        // Releasing the delegate lets it be collected; done now keeps any later
                        // call from reaching it.
                        delegate = null;
                        done = true;
                    }
                }
            }
            return value;
        }
    }
}
