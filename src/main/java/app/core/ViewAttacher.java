package app.core;

import android.view.View;
import android.view.ViewGroup;

/** VideoWebFragment's name for ViewUtils.replaceView, and the web view's release. */
public final class ViewAttacher {

    private ViewAttacher() {
    }

    public static void attach(View placeholder, View replacement) {
        ViewUtils.replaceView(placeholder, replacement);
    }

    /** Takes the view out of its page. */
    public static void release(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
