package app.core;

/** A page a presenter reports to. */
public interface BaseCallback extends PresenterContract.Callback {
}
