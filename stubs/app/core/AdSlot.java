// Stand-in for the ad SDK's slot lookup: the same slots as AdManager (AdSlot.Placement is
// AdManager.AdSlot); placements never load or show an ad.
package app.core;

public final class AdSlot {

    public static Placement getSlot(int id) {
        return (Placement) AdManager.getSlot(id);
    }

    public static class Placement extends AdManager.AdSlot {
        public Placement(int placement) {
            super(placement);
        }
    }
}
