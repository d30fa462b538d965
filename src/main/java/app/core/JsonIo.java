package app.core;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Moves JSON objects between org.json and the streaming JsonReader / JsonWriter. */
public final class JsonIo {

    public static JSONObject readObject(JsonReader reader) throws IOException, JSONException {
        JSONObject object = new JSONObject();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            object.put(name, readValue(reader));
        }
        reader.endObject();
        return object;
    }

    private static Object readValue(JsonReader reader) throws IOException, JSONException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                return readObject(reader);
            case BEGIN_ARRAY:
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.put(readValue(reader));
                }
                reader.endArray();
                return array;
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return JSONObject.NULL;
            case NUMBER:
                String number = reader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            default:
                return reader.nextString();
        }
    }

    public static void writeObject(JsonWriter writer, JSONObject object) throws IOException {
        writer.beginObject();
        for (Iterator<String> names = object.keys(); names.hasNext(); ) {
            String name = names.next();
            writer.name(name);
            writeValue(writer, object.opt(name));
        }
        writer.endObject();
    }

    private static void writeValue(JsonWriter writer, Object value) throws IOException {
        if (value instanceof JSONObject) {
            writeObject(writer, (JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            writer.beginArray();
            for (int i = 0; i < array.length(); i++) {
                writeValue(writer, array.opt(i));
            }
            writer.endArray();
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value == null || value == JSONObject.NULL) {
            writer.nullValue();
        } else {
            writer.value(value.toString());
        }
    }
}
