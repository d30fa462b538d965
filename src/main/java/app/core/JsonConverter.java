package app.core;

import org.json.JSONException;

/**
 * Implementations may throw any of three checked exceptions on bad input, and callers must handle
 * all three.
 */
public interface JsonConverter<I, O> {
    O convert(I input) throws JSONException, ConversionException, InvalidResponseException;
}
