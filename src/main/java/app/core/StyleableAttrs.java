/*
 * Copies appcompat's generated styleable array and index constants into one place, so callers can
 * pass an array to obtainStyledAttributes and read its entries by these indexes.
 */
package app.core;

/** The appcompat styleable arrays and indexes read by the theme and popup helpers. */
public final class StyleableAttrs {
    public static final int[] AppCompatTheme = androidx.appcompat.R.styleable.AppCompatTheme;
    /**
     * This is an index into AppCompatTheme only, and the two PopupWindow indexes are into
     * PopupWindow only.
     */
    public static final int AppCompatTheme_windowActionBar = androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar;
    public static final int[] PopupWindow = androidx.appcompat.R.styleable.PopupWindow;
    public static final int PopupWindow_android_popupBackground = androidx.appcompat.R.styleable.PopupWindow_android_popupBackground;
    public static final int PopupWindow_overlapAnchor = androidx.appcompat.R.styleable.PopupWindow_overlapAnchor;
}
