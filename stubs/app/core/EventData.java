// Stand-in for the ad SDK's module event: the module's name and the event.
package app.core;

public class EventData {
    public final String module;
    public final String event;

    public EventData(String module, String event) {
        this.module = module;
        this.event = event;
    }
}
