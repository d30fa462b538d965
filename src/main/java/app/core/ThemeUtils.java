/*
 * Resolves colors from the current theme's attributes. getDisabledColor first uses the disabled
 * state of a stateful color list. If there is none, it scales the plain theme color's alpha by the
 * theme's disabledAlpha. getThemeColor and getColorStateList both write into the one static
 * tempAttrs array, which every thread shares. typedValueHolder keeps one reusable TypedValue per
 * thread. checkAppCompatTheme only logs when the theme lacks an AppCompat attribute.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class ThemeUtils {
	
    /**
     * The negated attribute matches views whose enabled state is absent, meaning disabled ones.
     */
    public static final int[] disabledStateSet = new int[] {-android.R.attr.state_enabled};
    public static final int[] focusedStateSet = new int[] {android.R.attr.state_focused};
    public static final int[] pressedStateSet = new int[] {android.R.attr.state_pressed};
	
    public static final int[] checkedStateSet = new int[] {android.R.attr.state_checked};
    public static final int[] emptyStateSet = new int[0];
    /**
     * Each thread gets one TypedValue, which the next resolve on that thread overwrites.
     */
    public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();
    /**
     * There is a single slot, shared by all threads and callers. It is rewritten just before each
     * obtainStyledAttributes call.
     */
    public static final int[] tempAttrs = new int[1];
    
	
	public static int getDisabledColor(Context context, int attr){
		ColorStateList colors = getColorStateList(context, attr);
		// A null list or a non-stateful one falls through to alpha scaling.
		if ((colors != null) && (colors.isStateful()))
		{
			return colors.getColorForState(disabledStateSet, colors.getDefaultColor());
		}
		TypedValue value = obtainTypedValue();
		// resolveRefs is true, so references are followed until the value is the float itself.
		context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
		float disabledAlpha = value.getFloat();
		return modulateColorAlpha(context, attr, disabledAlpha);
	}
	
	public static int getThemeColor(Context context, int attr){
		int[] attrs = tempAttrs;
		attrs[0] = attr;
		TypedArrayWrapper wrapper = TypedArrayWrapper.obtainStyledAttributes(context, null, attrs);
		try {
			int color = wrapper.getColor(0, 0);
			return color;
		}finally{
			// Recycling happens in finally, so the wrapper is released even if the color lookup
			// throws.
			wrapper.recycle();
		}
	}
	
	public static ColorStateList getColorStateList(Context context, int attr){
		int[] attrs = tempAttrs;
		attrs[0] = attr;
		TypedArrayWrapper wrapper = TypedArrayWrapper.obtainStyledAttributes(context, null, attrs);
		try {
			ColorStateList colors = wrapper.getColorStateList(0);
			return colors;
		}finally{
			wrapper.recycle();
		}
	}
    
	public static TypedValue obtainTypedValue() {
		TypedValue value = typedValueHolder.get();
		if (value == null) {
			value = new TypedValue();
			typedValueHolder.set(value);
		}

		return value;
	}

	public static int modulateColorAlpha(Context context, int attr, float alphaFactor) {
		int color = getThemeColor(context, attr);
		// Worked example: with alpha 255 and factor 0.3, the result is round(76.5) = 77, while the
		// RGB channels stay as they were.
		int alpha = Math.round(Color.alpha(color) * alphaFactor);
		return ColorHelper.withAlpha(color, alpha);
	}	
	
	public static void checkAppCompatTheme(View view, Context context) {
		TypedArray array = context.obtainStyledAttributes(StyleableAttrs.AppCompatTheme);

		try {
			// windowActionBar being present is taken as the sign of an AppCompat theme. A missing
			// value only logs and never throws.
			if (!array.hasValue(StyleableAttrs.AppCompatTheme_windowActionBar)) {
				Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
			}
		} finally {
			array.recycle();
		}

	}
}
