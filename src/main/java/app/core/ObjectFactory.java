package app.core;

/** A factory whose get() builds a new object each time. */
public interface ObjectFactory<T> extends Supplier<T> {
}
