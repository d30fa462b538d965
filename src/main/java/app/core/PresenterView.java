package app.core;

/** The view side that a presenter drives. */
public interface PresenterView {
}
