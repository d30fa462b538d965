/*
 * Immutable record pairing a source and an integer type with a payload object, all set once in the
 * constructor.
 */
package app.core;

public final class EventRecord {
    public final RecordSource source;
    public final int type;
    public final Object payload;

    public EventRecord(RecordSource source, int type, Object message) {
        this.source = source;
        this.type = type;
        this.payload = message;
    }
}
