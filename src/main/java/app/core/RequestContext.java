package app.core;

/** Where an ApiRequest was made (the dialog that made it). */
public interface RequestContext {
}
