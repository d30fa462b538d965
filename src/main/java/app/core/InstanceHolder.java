/*
 * Creates one SharedComponent when the class loads and returns that same object from getInstance.
 */
package app.core;

public final class InstanceHolder {
    public static final SharedComponent INSTANCE = new SharedComponent();

    public static SharedComponent getInstance() {
        return INSTANCE;
    }
}
