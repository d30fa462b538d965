/*
 * Callback that receives a single boolean value whenever something changes.
 */
package app.core;

public interface BooleanCallback {
    void onChanged(boolean value);
}
