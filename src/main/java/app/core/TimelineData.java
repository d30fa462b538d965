package app.core;

/** The timeline a MediaSource reports to its SourceInfoListener; the source's implementer supplies it. */
public interface TimelineData {
}
