package app.core;

/** The configuration a request runs with. */
public class RequestConfig {
}
