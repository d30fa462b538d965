package app.core;

/** Base type of the callbacks a presenter or player reports to. */
public interface Callback {
}
