/*
 * Static reads of the system Resources: the screen width in pixels and whether the orientation is
 * landscape or portrait.
 */
package app.core;

import android.content.res.Configuration;
import android.content.res.Resources;

/** The screen's width and orientation. */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * isLandscape and isPortrait can both be false when the orientation is undefined.
     */
    public static boolean isPortrait() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
