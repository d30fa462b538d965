package app.core;

/** Receives a MediaSource's load events on the handler it was added with; implemented by the library's caller. */
public interface SourceEventListener {
}
