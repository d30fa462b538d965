package app.core;

/** A page that talks to the bus (BaseFragment's sendMessage). */
public class MessageFragment<T> extends BaseFragment<T> {
}
