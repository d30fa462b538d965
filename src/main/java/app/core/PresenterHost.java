package app.core;

/** The screen a presenter works for. */
public interface PresenterHost extends HostCallbacks {
}
