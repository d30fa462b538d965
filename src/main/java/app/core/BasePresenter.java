/*
 * Base for presenters that pair a view with the BrowserActivity singleton. Every constructor path
 * runs the no-argument one, which casts that singleton to VideoDownloadActivity. attachView stores
 * the view and reads the singleton again as the model. detachView clears view, model and host but
 * leaves activity set. Lifecycle, event and result hooks do nothing here, and bus messages go from
 * handleMessage to onMessage.
 */
package app.core;

import android.content.Intent;
import android.os.Message;

public abstract class BasePresenter<V extends PresenterView, A extends BrowserActivity> implements BrowserActivity.Receiver, ResultListener {

    public V view;
    public A model;
    public PresenterHost host;
    public VideoDownloadActivity activity;

    public BasePresenter() {
        // The cast throws ClassCastException if the current instance is not a
        // VideoDownloadActivity.
        this.activity = (VideoDownloadActivity) BrowserActivity.getInstance();
    }

    public BasePresenter(PresenterHost host, PresenterContract.Callback callback) {
        this(host);
    }

    public BasePresenter(PresenterHost host) {
        this();
        this.host = host;
    }

    public void attachView(V view) {
        this.view = view;
        //noinspection unchecked
        this.model = (A) BrowserActivity.getInstance();
    }

    public PresenterHost getHost() {
        return host;
    }

    public void detachView() {
        view = null;
        model = null;
        host = null;
    }

    public void onStart() {}
    public void onStop() {}
    public void onPause() {}
    public void onResume() {}
    public void onDestroy() {}
    public void onEvent(EventSource event, EventType dataManager, Object args) {}
    public void onMessage(Message message) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /** Bus messages reach the presenter's onMessage. */
    @Override
    public void handleMessage(Message msg) {
        onMessage(msg);
    }

    /** Clears per-page state; subclasses add their own. */
    public void reset() {}

    /** A finished background task's result. */
    @Override
    public void onResult(TaskResult result, Task task, Object extra) {}

}
