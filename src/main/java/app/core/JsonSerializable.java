/*
 * Lets an object stream itself into an Android JsonWriter, passing any IOException on to the
 * caller.
 */
package app.core;

import android.util.JsonWriter;

import java.io.IOException;

/** An object that writes itself out as JSON. */
public interface JsonSerializable {
    void writeTo(JsonWriter writer) throws IOException;
}
