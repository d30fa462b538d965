/*
 * A checked exception that carries a message and its underlying cause.
 */
package app.core;

/** Thrown by a renderer that cannot judge or handle a format. */
public class RendererException extends Exception {
    public RendererException(String message, Throwable cause) {
        super(message, cause);
    }
}
