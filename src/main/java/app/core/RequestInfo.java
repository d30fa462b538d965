/*
 * Immutable timing of one executed request, its start time and elapsed milliseconds, as
 * RequestExecutor fills them.
 */
package app.core;

/** How a request ran: when it started and how long it took. */
public class RequestInfo {

    public final long startTime;
    public final long duration;

    public RequestInfo(long startTime, long duration) {
        this.startTime = startTime;
        this.duration = duration;
    }
}
