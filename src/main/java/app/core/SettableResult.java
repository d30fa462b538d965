/*
 * Completes a PendingResult once: set stores the value and returns true the first time, then
 * returns false.
 */
package app.core;

/** A PendingResult that its producer completes with set(); the first value set is kept. */
public class SettableResult extends PendingResult {
    /**
     * Synchronized, so two racing setters cannot both win.
     */
    public synchronized boolean set(Object value) {
        if (done) {
            return false;
        }
        this.value = value;
        this.done = true;
        return true;
    }
}
