/*
 * A checked exception that holds only a message. Callers must catch it or declare it.
 */
package app.core;

/** A server answer that is well-formed JSON but not a valid response. */
public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
