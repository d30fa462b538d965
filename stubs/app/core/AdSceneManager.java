// Stand-in for the ad SDK's scene manager: the home page's ad scenes by place (main banner,
// banner, game box, and two more). It only keeps what it is given.
package app.core;

public class AdSceneManager {
    public AdScene main;
    public AdScene banner;
    public AdScene gameBox;
    public AdScene sceneD;
    public AdScene sceneE;

    public void setMainScene(AdScene scene) { main = scene; }
    public AdScene getMainScene() { return main; }
    public void setBannerScene(AdScene scene) { banner = scene; }
    public AdScene getBannerScene() { return banner; }
    public void setGameBoxScene(AdScene scene) { gameBox = scene; }
    public AdScene getGameBoxScene() { return gameBox; }
    public void setSceneD(AdScene scene) { sceneD = scene; }
    public void setSceneE(AdScene scene) { sceneE = scene; }
}
