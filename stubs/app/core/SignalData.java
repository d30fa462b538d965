// Stand-in for the ad SDK's signal: its name and value.
package app.core;

public class SignalData {
    public final String name;
    public final String value;

    public SignalData(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
