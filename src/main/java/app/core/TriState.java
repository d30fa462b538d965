/*
 * Plain int constants 1 to 3; values() builds a new array on each call, so changing the array
 * changes nothing else.
 */
package app.core;

/** The three states, numbered from 1. */
public final class TriState {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;

    private TriState() {
    }

    public static int[] values() {
        return new int[]{FIRST, SECOND, THIRD};
    }
}
