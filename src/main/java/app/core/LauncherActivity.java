package app.core;

/** The launcher activity type: the main activity, which finishes the app when its pages run out. */
public interface LauncherActivity {
}
