// Stand-in for the ad SDK's slot manager. Ad placements (slot ids 6000xx) never load or show an
// ad; feature slots (4000xx: rate request, VIP page, share) are available and remember being shown.
package app.core;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class AdManager {
    public static final Map<Integer, AdSlot> slots = new HashMap<>();
    public static final AdSlot defaultSlot = new app.core.AdSlot.Placement(0);

    public static synchronized AdSlot getSlot(int id) {
        AdSlot slot = slots.get(id);
        if (slot == null) {
            slot = new app.core.AdSlot.Placement(id);
            slots.put(id, slot);
        }
        return slot;
    }

    /** The shared slot whose placement is chosen by load(int). */
    public static AdSlot getDefaultSlot() {
        return defaultSlot;
    }

    public static class AdSlot {
        public int placement;
        public long lastLoadTime;
        public boolean shown;

        public AdSlot(int placement) {
            this.placement = placement;
        }

        public boolean isFeature() {
            return placement / 100 == 4000;
        }

        public boolean isAvailable() {
            return isFeature();
        }

        /** Placements never load an ad; a load request only records its time. */
        public boolean load() {
            lastLoadTime = System.currentTimeMillis();
            return isLoaded();
        }

        public void load(int placement) {
            this.placement = placement;
            load();
        }

        public void preload() {
            load();
        }

        public boolean isLoaded() {
            return false;
        }

        public boolean isExpired() {
            return false;
        }

        public boolean canShow() {
            return isLoaded();
        }

        public boolean isFallbackReady() {
            return isLoaded();
        }

        public boolean isRewardReady() {
            return isLoaded();
        }

        /** Shows nothing for a placement; a feature slot remembers that it was shown. */
        public void show() {
            if (isAvailable()) {
                shown = true;
            }
        }

        public void showRewarded() {
            show();
        }

        public boolean wasShown() {
            return shown;
        }

        public long sinceLastLoad() {
            return System.currentTimeMillis() - lastLoadTime;
        }

        public View getAdView() {
            return null;
        }

        public void release() {
            lastLoadTime = 0;
        }

        public void destroy() {
            release();
        }

        /** A feature slot that has not been shown yet. */
        public boolean canShowFeature() {
            return isAvailable() && !wasShown();
        }
    }
}
