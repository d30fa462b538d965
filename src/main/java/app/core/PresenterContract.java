package app.core;

/** The contract between a page and its presenter. */
public interface PresenterContract {

    /** What a presenter calls back on its page. */
    interface Callback {
    }
}
