/*
 * Hands out business counters, a fresh one on every call, so two requests never share one.
 */
package app.core;

/** Business counters that travel with a download request (a retry resets its count). */
public final class BusinessIds {

    /** A new counter, at 0, for a request of its own. */
    public static Counter get() {
        return new Counter();
    }
}
