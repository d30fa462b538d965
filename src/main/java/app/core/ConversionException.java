/*
 * A checked exception that carries a message and no cause.
 */
package app.core;

/** An input that a JsonConverter cannot convert. */
public class ConversionException extends Exception {
    public ConversionException(String message) {
        super(message);
    }
}
