// Stand-in for the consent SDK: it keeps the consent given.
package app.core;

public final class ConsentManager {
    public static boolean consent;

    public static void setConsent(boolean given) {
        consent = given;
    }
}
