/*
 * Sends row taps as Messages to the current BrowserActivity. A post is dropped when there is no
 * activity instance.
 */
package app.core;

import android.os.Message;
import android.view.View;

/**
 * Turns a tap on a list row into a message on the main activity's bus (what = the action, obj =
 * the row's object), so whichever screen handles that message acts on it.
 */
public class ItemListener {

    public void post(int what, Object obj) {
        BrowserActivity host = BrowserActivity.getInstance();
        if (host == null) {
            return;
        }
        // Each post takes a new pooled Message from obtain, because a sent message belongs to its
        // receiver.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        host.sendMessage(msg);
    }

    public View.OnClickListener onClick(final int what, final Object obj) {
        // The lambda captures what and obj, so each bind makes one listener for each row and
        // action.
        return v -> post(what, obj);
    }
}
