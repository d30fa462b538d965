/*
 * Holds one static flag that setLeavingOnPurpose writes and callers read from the public field.
 */
package app.core;

/**
 * Marks that the app is about to leave the foreground on purpose (a mail app, a reward video), so
 * the next return is not taken for a fresh start.
 */
public final class SettingsUtil {

    public static boolean leavingOnPurpose;

    private SettingsUtil() {
    }

    public static void setLeavingOnPurpose(boolean leaving) {
        leavingOnPurpose = leaving;
    }
}
