/*
 * Adds nothing to BottomSheetLayout; the style the caller passes decides its buttons.
 */
package app.core;

import android.content.Context;

/** The browser page's name for the bottom bar (BottomSheetLayout, style 2). */
public class BottomToolbar extends BottomSheetLayout {

    public BottomToolbar(Context context, int style) {
        super(context, style);
    }
}
