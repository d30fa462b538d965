/*
 * Takes and returns Object, leaving the types in use to the caller.
 */
package app.core;

public interface Transform {
    Object apply(Object obj);
}
