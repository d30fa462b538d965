/*
 * A single-method strategy that maps a WebRequest to the address it is sent to.
 */
package app.core;

/** Gives the address a web request goes to. */
public interface RequestUrlResolver {
    String resolve(WebRequest request);
}
