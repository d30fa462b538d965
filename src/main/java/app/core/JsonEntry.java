/*
 * Lets a value append its own JSON text to a shared JsonStringWriter.
 */
package app.core;

/** A value that writes itself to a JsonStringWriter. */
public interface JsonEntry {
    void writeTo(JsonStringWriter writer);
}
