/*
 * Immutable; TaskDispatcher reads from before it sets the task's new status.
 */
package app.core;

/** A task's status before and after a change. */
public class StateChange {
    public final int from;
    public final int to;

    public StateChange(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
