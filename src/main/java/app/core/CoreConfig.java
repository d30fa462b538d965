package app.core;

/** The app's core configuration part. */
public class CoreConfig {
}
