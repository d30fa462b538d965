/*
 * Declares no members of its own; it only extends Callback.
 */
package app.core;

public interface VideoCallback extends Callback {
}
