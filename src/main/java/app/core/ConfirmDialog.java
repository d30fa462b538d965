/*
 * Builds its layout in code: a vertical column of three text views, hidden until given text, then
 * a row with cancel and confirm. The setters fill a view and make it visible, so an unset title,
 * message or tip takes no space. Both buttons start out dismissing the dialog.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with a title, a message, an optional tip, and cancel and confirm buttons.
 */
public class ConfirmDialog extends Dialog {

    public final TextView titleView;
    public final TextView messageView;
    public final TextView tipView;
    public final Button cancelButton;
    public final Button confirmButton;

    public ConfirmDialog(Context context) {
        super(context);
        int pad = DisplayUtil.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // Text sizes are in sp: 18 for the title, 15 for the message, 13 for the tip.
        titleView = addText(root, 18);
        messageView = addText(root, 15);
        tipView = addText(root, 13);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        // These default listeners dismiss. setCancelListener and setConfirmListener replace them,
        // so a supplied listener must dismiss the dialog itself if the dialog should close.
        cancelButton.setOnClickListener(v -> dismiss());
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(v -> dismiss());
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        root.addView(buttons);
        setContentView(root);
    }

    private TextView addText(LinearLayout root, int sp) {
        TextView text = new TextView(getContext());
        text.setTextSize(sp);
        text.setVisibility(View.GONE);
        root.addView(text);
        return text;
    }

    /**
     * Shared by all setters; a view only ever goes from GONE to VISIBLE here, so once shown it
     * stays shown when set again.
     */
    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        // Routes through the CharSequence overload, so both forms show the title view.
        setTitle(getContext().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        show(titleView, title);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    public void setMessage(CharSequence message) {
        show(messageView, message);
    }

    public void setTip(int resId) {
        // The tip can only be set from a resource.
        show(tipView, getContext().getString(resId));
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
