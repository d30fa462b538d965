package app.core;

/** Receives a request's response on the main thread. */
public interface Listener<T> {
    void onResponse(T response);
}
