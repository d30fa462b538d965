package app.core;

import android.app.Activity;

/** NewbieFragment's name for StatusBarUtil.setStatusBarColor. */
public final class SystemBarHelper {

    private SystemBarHelper() {
    }

    public static void apply(Activity activity, int color) {
        StatusBarUtil.setStatusBarColor(activity, color);
    }
}
