/*
 * Adds an active flag to a TaskResult built with status 3.
 */
package app.core;

/**
 * A rule's script as a job of the current page: it waits to run (3) from the start and after each
 * trigger(); once the page has answered it is reset to 0 until the next trigger.
 */
public class PageRequest extends TaskResult {

    public boolean active = true;

    public PageRequest(String url) {
        super(url, 3);
    }

    /**
     * Re-arms the request: active again and status back to 3, whatever it held.
     */
    public void trigger() {
        active = true;
        status = 3;
    }

    public boolean isActive() {
        return active;
    }
}
