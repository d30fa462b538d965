/*
 * Swaps one view for another inside the same parent, at the same child index and with the same
 * layout parameters.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

/** Puts a view built in code where a layout placeholder stands. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** The replacement takes the placeholder's place, size and, if it has none, its id. */
    public static void replaceView(View placeholder, View replacement) {
        // Precondition: the placeholder is attached to a ViewGroup, or this line fails.
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        int index = parent.indexOfChild(placeholder);
        if (replacement.getId() == View.NO_ID) {
            replacement.setId(placeholder.getId());
        }
        // Removing first means the replacement lands at exactly the placeholder's old index.
        parent.removeViewAt(index);
        parent.addView(replacement, index, placeholder.getLayoutParams());
    }
}
