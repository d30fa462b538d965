package app.core;

/** The main activity's navigation state part. */
public class NavState {
}
