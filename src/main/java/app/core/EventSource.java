package app.core;

/** What raised an event handed to BasePresenter.onEvent. */
public interface EventSource {
}
