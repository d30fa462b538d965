// Stand-in for the ad SDK's signal callback.
package app.core;

public interface SignalListener {
    void onSignal(SignalData data);
}
