package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A page of the main activity. It takes the bus's messages while its view exists. Some pages were
 * written against short names: y() host activity, F() context, Y() view, E() fragment manager,
 * R() resources, a(Intent) startActivity, and the hooks c(Bundle) onCreate, j0() onDestroyView,
 * n0() onPause, o0() onResume.
 */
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
        this.hostActivity = (BrowserActivity) context;
        this.browserActivity = (T) context;
        this.activity = (T) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostActivity.attach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        o0();
    }

    @Override
    public void onPause() {
        super.onPause();
        n0();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hostActivity.detach(this);
        j0();
        onDestroyViewCleanup();
    }

    public void c(Bundle savedInstanceState) {
    }

    public void j0() {
    }

    public void n0() {
    }

    public void o0() {
    }

    public void onDestroyViewCleanup() {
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

    public BrowserActivity getHostActivity() {
        return hostActivity;
    }

    public Context getHostContext() {
        return context;
    }

    public Resources getHostResources() {
        return hostActivity.getResources();
    }

    public BaseActivity y() {
        return (BaseActivity) hostActivity;
    }

    public Context F() {
        return context;
    }

    public View Y() {
        return getView();
    }

    public FragmentManager E() {
        return getFragmentManager();
    }

    public Resources R() {
        return getResources();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void sendMessage(int what) {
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
        hostActivity.removeMessage(what);
    }
}
