/*
 * Generic base whose type parameters A to F are the types the main activity's hooks return. The
 * main activity runs the startup hooks in a fixed order, and each hook here is a do-nothing
 * default meant to be overridden.
 */
package app.core;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

/**
 * Base of the main activity and of the secondary screens. The main activity (a LauncherActivity)
 * starts the app from its onCreate() hook: it builds its component, sets up analytics, the
 * package state, the menu items and the download sources, and shows the first page. A secondary
 * screen reaches the running main activity through {@link #application}.
 */
public class BaseActivity<A, B, C, D, E extends Settings, F> extends BrowserActivity {

    /**
     * Points at the main activity in every screen, so shared state is read from one place; null
     * when a secondary screen opens while no main activity runs.
     */
    public BaseActivity application;
    public A componentRef;
    public ArrayList<MenuItem> menuItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the launcher sets the static instance; other screens just read it, so opening them
        // never replaces the main activity.
        if (this instanceof LauncherActivity) {
            instance = this;
            application = this;
            onCreate();
        } else {
            application = (BaseActivity) getInstance();
        }
    }

    /** The main activity's start. */
    public void onCreate() {
        // The order matters: menu items must exist before getModule can find a module, and the
        // container view must be set before showFragment puts a page into it.
        componentRef = createComponent();
        configureAnalytics();
        try {
            initPackageState();
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only printed, and startup goes on.
            e.printStackTrace();
        }
        menuItems = buildMenuItems();
        downloadSources = buildDownloadSources();
        setMainContent();
        showFragment(firstPage(), false);
    }

    /** The intro while its wall is on, else home, or the start page when video sites are off. */
    public BaseFragment<?> firstPage() {
        B wallState = getWallState();
        // The instanceof check also covers the default null, which falls through to home or start.
        if (wallState instanceof WallState && ((WallState) wallState).isEnabled()) {
            return new NewbieFragment();
        }
        return isVideoSitesEnabled() ? new HomeFragment() : new StartFragment();
    }

    public A createComponent() {
        return null;
    }

    public void configureAnalytics() {
    }

    public void initPackageState() throws PackageManager.NameNotFoundException {
        getPackageManager().getPackageInfo(getPackageName(), 0);
    }

    public ArrayList<MenuItem> buildMenuItems() {
        return new ArrayList<>();
    }

    public ArrayList<DownloadSource> buildDownloadSources() {
        return new ArrayList<>();
    }

    /** The module registered under the name, or null. */
    public Object getModule(String name) {
        // Returns the first item whose name matches; with the default empty list it returns null.
        for (MenuItem item : menuItems) {
            if (name.equals(item.getName())) {
                return item.getModule();
            }
        }
        return null;
    }

    /** The app's activity in the foreground (resumed), or null when the app is in the background. */
    public android.app.Activity getForegroundActivity() {
        return AppState.getForegroundActivity();
    }

    /** True while this activity is going away and should start no more work. */
    public boolean isBusy() {
        return isFinishing() || isDestroyed();
    }

    public SceneMenu getSceneMenu() {
        // The module under this name must be a SceneMenu or the cast fails; null when none is
        // registered.
        return (SceneMenu) getModule("M-OkScene");
    }

    public boolean onCloseRequested(boolean isBackKeyPressed) {
        return false;
    }

    public void onStateChanged(DownloadState state, StateInfo stateInfo, Object extra) {
    }

    public void onMessage(Message msg) {
    }

    public B getWallState() {
        return null;
    }

    public C getPlayerState() {
        return null;
    }

    public E getSettings() {
        return null;
    }

    public F getConfig() {
        return null;
    }
}
