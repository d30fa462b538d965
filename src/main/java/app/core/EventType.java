package app.core;

/** The kind of an event handed to BasePresenter.onEvent. */
public interface EventType {
}
