/*
 * Turns JSON text into an object and hands it to the subclass; malformed text throws before
 * parseResult runs.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/** A server answer read from its JSON text; subclasses take their fields in parseResult. */
public abstract class ApiResponse {

    public void parse(String json) throws JSONException {
        parseResult(new JSONObject(json));
    }

    public abstract void parseResult(JSONObject jsonResult);
}
