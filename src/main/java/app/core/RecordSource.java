package app.core;

/** Where an EventRecord came from. */
public interface RecordSource {
}
