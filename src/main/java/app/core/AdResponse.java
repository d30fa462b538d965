/*
 * Reads one JSON object from a stream and keeps it whole, so writeTo writes back exactly what was
 * read. The ad fields are pulled out once at construction.
 */
package app.core;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponse implements JsonSerializable {

    public final JSONObject rootJson;
    public final String adHtml;
    public final String adBaseUrl;
    public final JSONObject adJson;

    public AdResponse(JsonReader reader) throws IOException, JSONException {
        rootJson = JsonIo.readObject(reader);
        // optString with a null fallback makes these fields null when the key is absent;
        // optJSONObject likewise gives null for a missing ad_json.
        adHtml = rootJson.optString("ad_html", null);
        adBaseUrl = rootJson.optString("ad_base_url", null);
        adJson = rootJson.optJSONObject("ad_json");
    }

    @Override
    public final void writeTo(JsonWriter writer) throws IOException {
        JsonIo.writeObject(writer, rootJson);
    }
}
