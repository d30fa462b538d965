/*
 * Subclasses override handleMessage and handleWhat; the view registers with the current
 * BrowserActivity on attach, unregisters on detach, and forwards what it sends to that activity.
 */
package app.core;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A view that works with the running main activity ({@link #activity}) and takes the bus's
 * messages while it is attached to a window.
 */
public class MessageView<T> extends FrameLayout implements BrowserActivity.Receiver {

    public T activity;

    @SuppressWarnings("unchecked")
    public MessageView(Context context) {
        super(context);
        // Unchecked cast: with erasure a wrong T fails only where activity is used as T, not here.
        activity = (T) BrowserActivity.getInstance();
    }

    public void setContentLayout(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /** Acts on a bare code, such as a data change. */
    public void handleWhat(int what) {
    }

    public void sendWhat(int what) {
        // Calls this view's own handleWhat directly; nothing goes through the activity.
        handleWhat(what);
    }

    public void sendMessage(Message msg) {
        BrowserActivity.getInstance().sendMessage(msg);
    }

    public void postMessage(int what) {
        BrowserActivity.getInstance().postMessage(what);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BrowserActivity.getInstance().attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach is skipped when there is no current instance.
        if (BrowserActivity.getInstance() != null) {
            BrowserActivity.getInstance().detach(this);
        }
    }
}
