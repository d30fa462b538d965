/*
 * Mutable holder for one request's RequestConfig, null until assigned.
 */
package app.core;

/** State of one request; its config is set once the config is known. */
public class RequestState {
    public RequestConfig config;
}
