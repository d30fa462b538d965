/*
 * A site entry that adds an open mode and a state to SiteConfig; new instances start as "in" and
 * NORMAL_STATE.
 */
package app.core;

/**
 * A site of the home grid. getOpenMode() is how it opens ("out": in an outside app, else in the browser
 * page), getState() its state (a PRIVATE_STATE site cannot be deleted).
 */
public class VideoSite extends SiteConfig {

    public static final int NORMAL_STATE = 0;
    public static final int PRIVATE_STATE = 1;

    public String openMode = "in";
    public int state = NORMAL_STATE;

    public String getOpenMode() {
        return openMode;
    }

    public int getState() {
        return state;
    }
}
