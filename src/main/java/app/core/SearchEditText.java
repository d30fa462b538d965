/*
 * An EditText that sets its IME action to Go and treats the Go action and an Enter key release
 * alike: the trimmed text, if any, is turned into an address by WebUrlUtil.buildUrl and sent to
 * the running BrowserActivity as msg_show_web_page.
 */
package app.core;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.vividapplab.smooth.flight.browser2.R;

/**
 * The address/search box. Pressing go (or Enter) with some text posts msg_show_web_page with the
 * address it opens (the typed address, or a search for the typed words); a page may set its own
 * editor action instead.
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
        setImeOptions(EditorInfo.IME_ACTION_GO);
        setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter arrives with an event; only its key-up counts, so the key-down is
            // left unhandled and one press sends once.
            boolean enter = event != null && event.getAction() == KeyEvent.ACTION_UP
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if (actionId != EditorInfo.IME_ACTION_GO && !enter) {
                return false;
            }
            String text = getTrimmedText();
            BrowserActivity host = BrowserActivity.getInstance();
            // Nothing is sent when the text is blank or no main activity is running, yet true is
            // still returned, so the action is consumed.
            if (text.length() > 0 && host != null) {
                host.sendMessage(R.id.msg_show_web_page, WebUrlUtil.buildUrl(getContext(), text));
            }
            return true;
        });
    }

    /** The typed text without surrounding spaces. */
    public String getTrimmedText() {
        return getText().toString().trim();
    }

    public void setEditText(String text) {
        setText(text);
        // Moves the cursor to the end of the new text; this is skipped for null.
        if (text != null) {
            setSelection(getText().length());
        }
    }
}
