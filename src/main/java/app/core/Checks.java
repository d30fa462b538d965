/*
 * Guards program state: checkState throws a bare IllegalStateException, with no message, whenever
 * its condition is false.
 */
package app.core;

public final class Checks {
    private Checks() {
    }

    /** Throws IllegalStateException when the expression is false. */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
