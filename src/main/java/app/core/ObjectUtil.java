/*
 * Two nulls are equal; otherwise a's equals decides.
 */
package app.core;

/** Null-safe object comparison. */
public final class ObjectUtil {
    private ObjectUtil() {
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
