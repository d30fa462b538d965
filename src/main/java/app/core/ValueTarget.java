/*
 * A one-method sink that receives an int pushed to it by a caller.
 */
package app.core;

public interface ValueTarget {
    void setValue(int value);
}
