// Stand-in for the ad SDK's reward controller: holds the video ad (slot 600016) and the game box
// (slot 600017), which never load an ad.
package app.core;

public class RewardController {
    public final AdView videoAd = new AdView(600016);
    public final AdView gameBoxAd = new AdView(600017);

    public AdView getVideoAd() {
        return videoAd;
    }

    public AdView getGameBoxAd() {
        return gameBoxAd;
    }
}
