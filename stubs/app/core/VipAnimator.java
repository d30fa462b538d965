// Stand-in for the subscription-success animation: remembers whether it is running.
package app.core;

import android.app.Activity;

public class VipAnimator {
    public boolean running;

    public void start(Activity activity) {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
