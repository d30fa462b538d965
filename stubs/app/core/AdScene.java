// Stand-in for the ad SDK's scene: a holder for an ad view on the home page. No ad is ever loaded,
// so it only keeps the view and flags it is given.
package app.core;

import android.view.View;

public class AdScene {
    public View view;
    public boolean visible;
    public boolean refreshNeeded;

    public AdScene() {
    }

    public AdScene(View view) {
        this.view = view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
