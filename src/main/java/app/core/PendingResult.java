/*
 * get() ignores done, so null before setting looks like a null result.
 */
package app.core;

/** A result that may not be there yet: done once a value (possibly null) has been set. */
public class PendingResult {
    protected Object value;
    protected boolean done;

    public synchronized Object get() {
        return value;
    }
}
