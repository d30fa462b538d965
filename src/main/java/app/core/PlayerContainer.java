/*
 * Moves the player view into a container, whichever parent held it before.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

/** Puts the player into the container view of a screen layout, filling it. */
public final class PlayerContainer {
    private PlayerContainer() {
    }

    public static void attach(View container, PlayerView player) {
        // container must be a ViewGroup, or the cast below throws ClassCastException.
        ViewGroup parent = (ViewGroup) player.getParent();
        // A view can have only one parent; addView would throw IllegalStateException while it is
        // still attached elsewhere.
        if (parent != null) parent.removeView(player);
        ((ViewGroup) container).addView(player, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
