/*
 * One action applied to an object of any type.
 */
package app.core;

public interface Applier {
    void applyTo(Object object);
}
