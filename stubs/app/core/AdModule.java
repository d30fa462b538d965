// Stand-in for the ad SDK's module that serves the ad configurations. No ad placement has a
// configuration, so a(slot) answers null and nothing loads.
package app.core;

public class AdModule {
    public Configs g() {
        return new Configs();
    }

    public static class Configs {
        public AdConfig a(int slot) {
            return null;
        }
    }
}
