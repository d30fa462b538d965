/*
 * Adds a fixed integer code to IOException; message and cause go to the superclass.
 */
package app.core;

import java.io.IOException;

/** A failed network transfer; code 0 means no connection could be made. */
public class NetworkException extends IOException {

    public final int code;

    public NetworkException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
