/*
 * Popup helper whose setOverlapAnchor passes straight through to PopupWindowCompat, which handles
 * the differences between API levels.
 */
package app.core;

import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

public final class ReflectionUtil {

    /** Sets the platform popup's overlap-anchor flag (by reflection where the API lacks it). */
    public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
        PopupWindowCompat.setOverlapAnchor(popupWindow, overlapAnchor);
    }
}
