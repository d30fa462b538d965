/*
 * Two converters that round to the nearest pixel: dpToPx uses the system display metrics, dp2px
 * the given context's. For example, 16 dp at density 2.625 gives 42.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

/** Density-independent pixels to pixels. */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
