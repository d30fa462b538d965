/*
 * The single request a presenter can make of the screen that hosts it: close it.
 */
package app.core;

/** What a presenter may ask of its host screen. */
public interface HostCallbacks {
    void finish();
}
