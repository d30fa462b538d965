/*
 * Maps each screen role to the activity class that opens it, so callers build intents without
 * naming activities. Several roles share one class.
 */
package app.core;

/** The activity classes that the app's intents open. */
public final class IntentFactory {

    public static Class<?> premiumActivityClass() {
        return PremiumActivity.class;
    }

    /**
     * The target role goes through premiumActivityClass, so it always opens the same class as the
     * premium screen.
     */
    public static Class<?> getTargetActivity() {
        return premiumActivityClass();
    }

    public static Class<?> getAboutClass() {
        return AboutActivity.class;
    }

    /** The drawer's debug screen. */
    public static Class<?> getDebugClass() {
        // Callers get the class only. Any extras the intent needs are added by the caller.
        return DebugActivity.class;
    }

    public static Class<?> getLauncherClass() {
        return VideoDownloadActivity.class;
    }

    public static Class<?> getPlayerClass() {
        return VideoPlayerActivity.class;
    }

    public static Class<?> getClauseActivityClass() {
        return ClauseActivity.class;
    }

    /**
     * The privacy role delegates to getClauseActivityClass, so both roles open the same activity.
     */
    public static Class<?> getPrivacyClass() {
        return getClauseActivityClass();
    }

    public static Class<?> getSplashClass() {
        return SplashActivity.class;
    }

    public static Class<?> getGamePlayClass() {
        return GamePlayActivity.class;
    }

    public static Class<?> getRewardClass() {
        return RewardActivity.class;
    }

    public static Class<?> getVideoDetailClass() {
        return VideoDetailActivity.class;
    }
}
