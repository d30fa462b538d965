// Stand-in for the ad SDK's scene module ("M-OkScene"); it shows no ad scenes.
package app.core;

public class SceneMenu {
    public final VideoDownloadActivity activity;
    public final String name;

    public SceneMenu(VideoDownloadActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }
}
