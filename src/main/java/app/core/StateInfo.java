/*
 * Two immutable ints holding the same before-and-after pair as StateChange, in a separate type.
 */
package app.core;

/** What goes with a state change: the state before and after. */
public class StateInfo {
    public final int from;
    public final int to;

    public StateInfo(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
