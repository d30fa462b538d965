package app.core;

import android.content.Context;

/** HomeFragment's name for DisplayUtil.dp2px. */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int a(Context context, float dp) {
        return DisplayUtil.dp2px(context, dp);
    }
}
