/*
 * Hides the soft keyboard through the InputMethodManager, using a view's window token. Every other
 * overload comes down to the first one, using the activity's decor view as the view.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard. */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void hide(Context context, View view) {
        // A null view has no window token, so there is nothing to hide.
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags 0 hide the keyboard however it was shown.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hide(Activity activity) {
        if (activity != null) {
            hide(activity, activity.getWindow().getDecorView());
        }
    }

    /** The main activity is both an Activity and a DrawerHost. */
    public static void hide(BrowserActivity activity) {
        // A BrowserActivity matches both the Activity and the DrawerHost overload. This overload
        // settles the ambiguity, and the cast picks the Activity path.
        hide((Activity) activity);
    }

    public static void hide(DrawerHost host) {
        // Every DrawerHost passed here must be an Activity; otherwise the cast throws
        // ClassCastException.
        hide((Activity) host);
    }
}
