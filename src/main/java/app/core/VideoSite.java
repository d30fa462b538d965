package app.core;

/**
 * A site of the home grid. b() is how it opens ("out": in an outside app, else in the browser
 * page), g() its state (a PRIVATE_STATE site cannot be deleted), h() its url.
 */
public class VideoSite extends SiteConfig {

    public static final int NORMAL_STATE = 0;
    public static final int PRIVATE_STATE = 1;

    public String openMode = "in";
    public int state = NORMAL_STATE;

    public String b() {
        return openMode;
    }

    public int g() {
        return state;
    }

    public String h() {
        return getUrl();
    }
}
