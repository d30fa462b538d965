package app.core;

/**
 * A rule's script as a job of the current page: trigger() makes it wait to run (3); once the page
 * has answered it is reset to 0 until the next trigger.
 */
public class PageRequest extends TaskResult {

    public boolean active;

    public PageRequest(String url) {
        super(url, 0);
    }

    public void trigger() {
        active = true;
        status = 3;
    }

    public boolean isActive() {
        return active;
    }
}
