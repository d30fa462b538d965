// Stand-in for the ad SDK's module that serves the ad configurations. No ad placement has a
// configuration, so getConfig(slot) answers null and nothing loads.
package app.core;

public class AdModule {
    public Configs getConfigs() {
        return new Configs();
    }

    public static class Configs {
        public AdConfig getConfig(int slot) {
            return null;
        }
    }
}
