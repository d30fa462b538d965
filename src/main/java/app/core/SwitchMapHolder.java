package app.core;

public final class SwitchMapHolder {
    // Maps each TriState value to its case index in switch statements
    public static final int[] SWITCH_MAP = new int[TriState.values().length];

    static {
        // NoSuchFieldError is swallowed, so a missing constant leaves its slot 0. FIRST - 1 must
        // stay within 0..length-1, or the uncaught index error fails class initialization.
        try {
            SWITCH_MAP[TriState.FIRST - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[TriState.SECOND - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[TriState.THIRD - 1] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
