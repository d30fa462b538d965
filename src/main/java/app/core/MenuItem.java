/*
 * Pairs a name with a module object and an enabled flag.
 */
package app.core;

/** A module of the main activity, registered under its name (getModule(name) finds it). */
public class MenuItem {
    public final String name;
    public final Object module;
    /**
     * Starts true; setEnabled is the only method here that changes it.
     */
    public boolean enabled = true;

    public MenuItem(String name, Object module) {
        this.name = name;
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public Object getModule() {
        return module;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
