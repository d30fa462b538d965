/*
 * Fills a static int table once, when the class loads.
 */
package app.core;

// Maps each ResultCode constant to its position for switch statements.
public final class ResultCodeMap {
    /**
     * Sized by ResultCode.values() and indexed by constant minus one; slots get 1, 2 and 3, and a
     * constant missing at run time leaves its slot 0.
     */
    public static final int[] ordinals = new int[ResultCode.values().length];

    static {
        try {
            ordinals[ResultCode.FIRST - 1] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinals[ResultCode.SECOND - 1] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinals[ResultCode.THIRD - 1] = 3;
        } catch (NoSuchFieldError e) {
        }

    }
}
