package app.core;

/** Where a presenter event comes from. */
public interface EventSource {
}
