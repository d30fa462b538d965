package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A {@link PopupWindow} that can overlap its anchor view when shown as a drop-down,
 * also on platforms before Lollipop.
 */
public class AnchoredPopupWindow extends PopupWindow {

    /**
     * @param context the parent context
     * @param attrs   the attributes of the XML tag that is inflating the view
     */
    public AnchoredPopupWindow(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Runs after super so the values read here replace what the platform constructor set.
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Set whether this window should overlap its anchor view when displayed as a drop-down.
     */
    public final void setSupportOverlapAnchor(boolean overlapAnchor) {
        // Before Lollipop the flag is only stored and applied as a y offset in the overrides
        // below; newer platforms set it through reflection.
        if (legacyPlatform) {
            this.overlapAnchor = overlapAnchor;
        } else {
            ReflectionUtil.setOverlapAnchor(this, overlapAnchor);
        }
    }

    public final void readAttributes(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        final TypedArrayWrapper arrayWrapper = TypedArrayWrapper.obtain(context, attrs,
                StyleableAttrs.PopupWindow, defStyleAttr, defStyleRes);

        // Only an explicit attribute changes the overlap setting; otherwise the default is kept.
        if (arrayWrapper.hasValue(StyleableAttrs.PopupWindow_overlapAnchor)) {
            setSupportOverlapAnchor(arrayWrapper.getBoolean(StyleableAttrs.PopupWindow_overlapAnchor, false));
        }
        Drawable drawable = arrayWrapper.getDrawable(StyleableAttrs.PopupWindow_android_popupBackground);
        setBackgroundDrawable(drawable);

        arrayWrapper.recycle();
    }

    @Override
    public void showAsDropDown(View anchor, int xoffset, int yoffset) {
        // Shifting up by the anchor height puts the popup's top on the anchor's top, e.g. a 48 px
        // anchor with offset 0 gives -48.
        super.showAsDropDown(anchor, xoffset, legacyPlatform && overlapAnchor
                ? yoffset - anchor.getHeight() : yoffset);
    }

    @Override
    public void showAsDropDown(View anchor, int xoffset, int yoffset, int gravity) {
        super.showAsDropDown(anchor, xoffset, legacyPlatform && overlapAnchor
                ? yoffset - anchor.getHeight() : yoffset, gravity);
    }

    @Override
    public void update(View anchor, int xoffset, int yoffset, int width, int height) {
        super.update(anchor, xoffset, legacyPlatform && overlapAnchor
                ? yoffset - anchor.getHeight() : yoffset, width, height);
    }

    /**
     * Evaluated once when the class loads.
     */
    public static final boolean legacyPlatform = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

    public boolean overlapAnchor;
}
