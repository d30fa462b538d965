// Stand-in for the ad SDK's scene manager: the home page's ad scenes by place (main banner a/h,
// banner f, game box g/i, and two more d, e). It only keeps what it is given.
package app.core;

public class AdSceneManager {
    public AdScene main;
    public AdScene banner;
    public AdScene gameBox;
    public AdScene sceneD;
    public AdScene sceneE;

    public void a(AdScene scene) { main = scene; }
    public AdScene h() { return main; }
    public void f(AdScene scene) { banner = scene; }
    public AdScene f() { return banner; }
    public void g(AdScene scene) { gameBox = scene; }
    public AdScene g() { return gameBox; }
    public AdScene i() { return gameBox; }
    public void d(AdScene scene) { sceneD = scene; }
    public void e(AdScene scene) { sceneE = scene; }
}
