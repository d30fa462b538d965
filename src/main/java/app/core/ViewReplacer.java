package app.core;

import android.view.View;

/** HomeFragment's name for ViewUtils.replaceView. */
public final class ViewReplacer {

    private ViewReplacer() {
    }

    public static void a(View placeholder, View replacement) {
        ViewUtils.replaceView(placeholder, replacement);
    }
}
