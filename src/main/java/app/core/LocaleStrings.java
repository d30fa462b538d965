package app.core;

import android.content.Context;

/** The localised text of a string resource. */
public final class LocaleStrings {

    private LocaleStrings() {
    }

    public static String getString(Context context, int resId) {
        return ResourceUtil.getString(context, resId);
    }
}
