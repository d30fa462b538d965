package app.core;

/** The kind of a presenter event. */
public interface EventType {
}
