/*
 * An immutable pair: both fields are final and set only by the constructor.
 */
package app.core;

/** A download's state as the main activity's onStateChanged hook hears it: its key and state code. */
public class DownloadState {
    public final String key;
    public final int state;

    public DownloadState(String key, int state) {
        this.key = key;
        this.state = state;
    }
}
