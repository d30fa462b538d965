/*
 * Colours the status bar from Lollipop on and asks a view to pad itself for the system windows; on
 * older releases, or with a null activity, the colour call does nothing.
 */
package app.core;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/** Status bar colour and the padding that keeps a page's content below it. */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * KitKat is the first release with translucent system bars.
     */
    public static boolean isTranslucentSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // setStatusBarColor takes effect only while the window draws the system bar background, so
        // that flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** Keeps the view's content out from under the status bar. */
    public static void applyPadding(View view) {
        view.setFitsSystemWindows(true);
    }
}
