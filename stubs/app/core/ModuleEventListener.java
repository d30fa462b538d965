// Stand-in for the ad SDK's module event callback.
package app.core;

public interface ModuleEventListener {
    void onEvent(EventData data);
}
