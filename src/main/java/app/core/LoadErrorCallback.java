/*
 * Receives a LoadError when a load fails. The single method lets a lambda implement it.
 */
package app.core;

public interface LoadErrorCallback {
    void onError(LoadError error);
}
