/*
 * Detaches a view from whatever ViewGroup holds it, so it can be added to another parent.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

/** The web view's release from its page. */
public final class ViewAttacher {

    private ViewAttacher() {
    }

    /** Takes the view out of its page. */
    public static void release(View view) {
        // A null view, or one whose parent is missing or not a ViewGroup, is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
