/*
 * A checked exception that carries only a message, with no cause.
 */
package app.core;

/** The checked failure of a ThrowingTask. */
public class TaskException extends Exception {
    public TaskException(String message) {
        super(message);
    }
}
