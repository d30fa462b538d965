/*
 * A ConfirmDialog with its cancel button hidden.
 */
package app.core;

import android.content.Context;
import android.view.View;

/** A message with a single confirm button. */
public class AlertDialog extends ConfirmDialog {

    public AlertDialog(Context context) {
        super(context);
        // GONE also frees the button's space.
        cancelButton.setVisibility(View.GONE);
    }
}
