/*
 * Holds a TypedArray from either factory and passes each read straight to it with the same index
 * and default. An index is a position in the attrs array given at creation. After recycle, the
 * array must not be read again.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/** Reads styled attributes through a platform TypedArray; recycle() when done. */
public class TypedArrayWrapper {

    public final TypedArray array;

    public TypedArrayWrapper(TypedArray array) {
        this.array = array;
    }

    public static TypedArrayWrapper obtainStyledAttributes(Context context, AttributeSet set, int[] attrs) {
        return new TypedArrayWrapper(context.obtainStyledAttributes(set, attrs));
    }

    public static TypedArrayWrapper obtain(Context context, AttributeSet set, int[] attrs,
                                           int defStyleAttr, int defStyleRes) {
        // defStyleAttr and defStyleRes supply values the set lacks; obtainStyledAttributes here
        // passes neither.
        return new TypedArrayWrapper(context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    public boolean hasValue(int index) {
        return array.hasValue(index);
    }

    public boolean getBoolean(int index, boolean defValue) {
        return array.getBoolean(index, defValue);
    }

    public int getColor(int index, int defValue) {
        // defValue comes back when the index holds no value.
        return array.getColor(index, defValue);
    }

    public ColorStateList getColorStateList(int index) {
        return array.getColorStateList(index);
    }

    public Drawable getDrawable(int index) {
        return array.getDrawable(index);
    }

    public void recycle() {
        array.recycle();
    }
}
