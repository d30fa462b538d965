/*
 * Reads the back-stack depth from the activity's fragment manager and pops it.
 */
package app.core;

/** The main container's back stack: popping shows the page below, an empty stack finishes. */
public class NavigationStack {

    public final BrowserActivity activity;

    public NavigationStack(BrowserActivity activity) {
        this.activity = activity;
    }

    public int size() {
        // Counts only the support fragment manager's own entries.
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    public void popOrFinish() {
        if (size() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}
