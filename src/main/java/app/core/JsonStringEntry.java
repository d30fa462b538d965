/*
 * Holds one string and writes it as a JSON string value when asked.
 */
package app.core;

public final class JsonStringEntry implements JsonEntry {

    public final String value;

    @Override
    public final void writeTo(JsonStringWriter writer) {
        writer.writeString(value);
    }

    public JsonStringEntry(String value) {
        this.value = value;
    }
}
