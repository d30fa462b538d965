package app.core;

/** The component InstanceHolder keeps one of for the whole process. */
public final class SharedComponent {
}
