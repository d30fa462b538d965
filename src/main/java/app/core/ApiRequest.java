/*
 * Base of a request whose result code stays -1 until it runs.
 */
package app.core;

/** A request the browser page makes; its code: 0 success, 2 failure. */
public abstract class ApiRequest {

    public int code = -1;

    public int getCode() {
        return code;
    }
}
