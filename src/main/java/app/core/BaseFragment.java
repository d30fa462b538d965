/*
 * Ties a page to the host activity's message bus. The page attaches itself as a receiver when its
 * view is created and detaches when the view goes, and its send helpers forward to the host's
 * handler.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

/** A page of the main activity. It takes the bus's messages while its view exists. */
public class BaseFragment<T> extends Fragment implements BrowserActivity.Receiver, MessageFragment {

    public BrowserActivity hostActivity;
    public T browserActivity;
    public T activity;
    public Context context;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a BrowserActivity or this cast fails; the two T fields are unchecked
        // casts and fail only where they are used.
        this.hostActivity = (BrowserActivity) context;
        this.browserActivity = (T) context;
        this.activity = (T) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the detach in onDestroyView, so no message reaches a page that has no view.
        hostActivity.attach(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hostActivity.detach(this);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /** Back goes to the page first; true when it used it. */
    public boolean onBackPressed() {
        return handleBackPress();
    }

    public boolean handleBackPress() {
        return false;
    }

    public boolean isActive() {
        return isAdded() && getView() != null;
    }

    public boolean isReady() {
        return isActive() && isVisible();
    }

    @Override
    public void sendMessage(int what) {
        // Cancels any pending delayed message with this code before the hook runs, so re-arming it
        // in the hook leaves one pending message, not two.
        removeMessage(what);
        onUrlTimeout(what);
    }

    /** The page's hook for its own codes; the browser page re-arms its times-up message here. */
    public void onUrlTimeout(int what) {
    }

    public void sendMessage(Message msg) {
        hostActivity.sendMessage(msg);
    }

    public void sendMessageDelayed(Message msg, int delayMillis) {
        hostActivity.sendMessageDelayed(msg, delayMillis);
    }

    public void sendMessageDelayed(int what, int delayMillis) {
        hostActivity.sendMessageDelayed(what, delayMillis);
    }

    public void postMessageDelayed(int what, int delayMillis) {
        hostActivity.postMessageDelayed(what, delayMillis);
    }

    public void removeMessage(int what) {
        // Removes every pending message with this code from the shared handler, not just the ones
        // this page sent.
        hostActivity.removeMessage(what);
    }
}
