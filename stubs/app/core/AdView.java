// Stand-in for the ad SDK's web ad view (the video ad and the game box): it never holds a loaded
// ad, so getView() is the view of its slot, which placements never load.
package app.core;

import android.view.View;

public class AdView {
    public final int slotId;
    public boolean refreshNeeded;

    public AdView(int slotId) {
        this.slotId = slotId;
    }

    public View getView() {
        return AdManager.getSlot(slotId).getAdView();
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
    }
}
