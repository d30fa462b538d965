/*
 * Null-tolerant: a missing box is ignored; otherwise the text is cleared before focus goes, then
 * the keyboard is hidden.
 */
package app.core;

import android.content.Context;
import android.widget.EditText;

/** Empties an input box, takes its focus and hides the keyboard. */
public final class EditTextUtil {

    private EditTextUtil() {
    }

    public static void clearInput(Context context, EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setText("");
        editText.clearFocus();
        KeyboardUtil.hide(context, editText);
    }
}
