package app.core;

import android.content.Intent;
import android.os.Message;

public abstract class BasePresenter<V extends PresenterView, A extends BrowserActivity> {

    public V view;
    public A model;
    public HostCallbacks hostCopy;
    public PresenterHost host;

    public BasePresenter(PresenterHost host) {
        this.host = host;
        // hostCopy is the same object as host, seen through the HostCallbacks type; detachView
        // clears both together.
        this.hostCopy = this.host;
    }

    public void attachView(V view) {
        this.view = view;
        //noinspection unchecked
        this.model = (A) BrowserActivity.getInstance();
    }

    public PresenterHost getHost() {
        return host;
    }

    /**
     * Afterwards getHost returns null, and attachView does not set host again.
     */
    public void detachView() {
        view = null;
        model = null;
        host = null;
        hostCopy = null;
    }

    public abstract void onStart();
    public abstract void onStop();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onDestroy();
    public abstract void onEvent(AppEvent event, DataManager dataManager, Object args);
    public abstract void onMessage(Message message);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

}
