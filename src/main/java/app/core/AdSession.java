/*
 * Lets a caller pull an untyped value on demand through provide().
 */
package app.core;

/** A module that provides a value each time it is asked. */
public interface AdSession {
    Object provide();
}
