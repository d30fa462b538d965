/*
 * A FragmentActivity base that registers with the running BrowserActivity in onCreate, unregisters
 * in onDestroy, and forwards each received message to onMessage. Subclasses override
 * handleStartIntent, which runs after creation, onPageResume and onMessage; all do nothing by
 * default.
 */
package app.core;

import android.os.Bundle;
import android.os.Message;

/**
 * Base of the secondary screens that work with the running main activity ({@link #app}): they
 * take its messages through {@link #onMessage} while they exist.
 */
public class SecondaryActivity<T extends BrowserActivity> extends androidx.fragment.app.FragmentActivity
        implements BrowserActivity.Receiver {

    public T app;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unchecked cast expects the running main activity to be a T; app stays null when none
        // runs, and each use checks for that.
        app = (T) BrowserActivity.getInstance();
        if (app != null) {
            app.attach(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate and onStart have finished, so a subclass's views already exist.
        handleStartIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (app != null) {
            app.detach(this);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        onMessage(msg);
    }

    public void handleStartIntent() {
    }

    public void onPageResume() {
    }

    public void onMessage(Message msg) {
    }

    /**
     * The message is dropped when no main activity was found at creation.
     */
    public void postMessageDelayed(Message msg, int delayMillis) {
        if (app != null) {
            app.postMessageDelayed(msg, delayMillis);
        }
    }
}
