// Stand-in for the analytics SDK's start; events go to the app's own StatsRecorder.
package app.core;

public final class AnalyticsSetup {
    public static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
