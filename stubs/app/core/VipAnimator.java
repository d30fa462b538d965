// Stand-in for the subscription-success animation: remembers whether it is running.
package app.core;

public class VipAnimator {
    public boolean running;

    public void a(BaseActivity activity) {
        running = true;
    }

    public void a() {
        running = false;
    }
}
