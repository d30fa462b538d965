/*
 * Stores its input as the config of a fixed RequestState and returns that same state object; input
 * that isn't a RequestConfig throws ClassCastException.
 */
package app.core;

public final class FieldSetter implements Transform {
    public final RequestState target;

    public FieldSetter(RequestState target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        RequestState state = target;
        state.config = (RequestConfig) obj;
        return state;
    }
}
