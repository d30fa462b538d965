/*
 * Converts JSON between the org.json tree classes and Android's streaming JsonReader and
 * JsonWriter, recursing through objects and arrays. On top of that, load and save keep a list of
 * records as a JSON array of objects. Each object has one key per public field that is neither
 * static nor final and holds a primitive or a String, copied by reflection. Both methods catch and
 * log their failures. A bad file therefore gives an empty or partial list, and a failed write
 * throws nothing.
 */
package app.core;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves JSON objects between org.json and the streaming JsonReader / JsonWriter, and keeps lists of
 * records in JSON files.
 */
public final class JsonIo {

    /**
     * The reader must be at the start of an object. It reads every member and consumes the closing
     * brace. When a name appears twice, the last value wins, because put replaces the earlier one.
     */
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

    /**
     * Returns the next value as a JSONObject, JSONArray, Boolean, Long, Double, String or
     * JSONObject.NULL.
     */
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
                // Numbers are read as text so that whole numbers keep full long precision. For
                // example, 42 becomes Long 42, while 4.5 or 1e3 fail parseLong and become a
                // Double.
                String number = reader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            // Only STRING reaches this point, because the cases above cover every other token that
            // can start a value.
            default:
                return reader.nextString();
        }
    }

    /**
     * Keys are written in the JSONObject's own iteration order. opt returns each stored value
     * without conversion.
     */
    public static void writeObject(JsonWriter writer, JSONObject object) throws IOException {
        writer.beginObject();
        for (Iterator<String> names = object.keys(); names.hasNext(); ) {
            String name = names.next();
            writer.name(name);
            writeValue(writer, object.opt(name));
        }
        writer.endObject();
    }

    /**
     * Boolean and Number are checked before the fallback, which writes any other object, such as a
     * String, as its toString text.
     */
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

    /** The JSON value in the file, or null when there is no file. */
    public static Object read(File file) throws IOException, JSONException {
        // A missing file is not an error here; load turns the null into an empty list.
        if (!file.exists()) {
            return null;
        }
        // The file is read as UTF-8, matching write, so what is written reads back the same.
        // try-with-resources closes the stream even when parsing throws.
        try (JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            return readValue(reader);
        }
    }

    /** Writes the JSON value into the file, making its folder first. */
    public static void write(File file, Object value) throws IOException {
        // The file must have a parent path. The result of mkdirs is ignored, so a folder that
        // already exists is fine.
        file.getParentFile().mkdirs();
        // FileOutputStream empties the old contents before the new JSON is written.
        try (JsonWriter writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
            writeValue(writer, value);
        }
    }

    /**
     * The records saved in the file, each made by make and given the saved values of its fields;
     * none when there is no file or it cannot be read.
     */
    public static <T> ArrayList<T> load(File file, Supplier<T> make) {
        ArrayList<T> records = new ArrayList<>();
        try {
            // A null from a missing file ends the loop before its first pass.
            JSONArray array = (JSONArray) read(file);
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // make supplies a new record with default values. Fields missing from the object
                // keep those defaults.
                T record = make.get();
                for (Field field : fields(record)) {
                    String name = field.getName();
                    Class<?> type = field.getType();
                    if (object.has(name)) {
                        // readValue gives a Long or a Double, and Field.set will not narrow a Long
                        // into an int field. So int, long and double are converted with getInt,
                        // getLong and getDouble; for example, a stored Long 3 becomes the int 3.
                        // Fields of any other type get the stored value as it is.
                        field.set(record, type == int.class ? (Object) object.getInt(name)
                                : type == long.class ? (Object) object.getLong(name)
                                : type == double.class ? (Object) object.getDouble(name) : object.get(name));
                    }
                }
                records.add(record);
            }
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            Logger.e("%s unreadable: %s", file, e);
        }
        return records;
    }

    /** Writes the records into the file as a JSON array, one object of field values per record. */
    public static void save(File file, Collection<?> records) {
        JSONArray array = new JSONArray();
        try {
            for (Object record : records) {
                JSONObject object = new JSONObject();
                for (Field field : fields(record)) {
                    // field.get boxes primitives. JSONObject.put with a null String removes the
                    // key, so that field is simply absent from the file. A NaN or infinite double
                    // makes put throw JSONException.
                    object.put(field.getName(), field.get(record));
                }
                array.put(object);
            }
            // Nothing is written until every record has been converted, so a conversion failure
            // leaves the old file as it was.
            write(file, array);
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            Logger.e("%s not written: %s", file, e);
        }
    }

    /** The record's public instance fields that hold a number, a flag or a text. */
    private static List<Field> fields(Object record) {
        List<Field> fields = new ArrayList<>();
        // getFields also returns inherited public fields. Their order is not specified, which only
        // changes the key order in the file.
        for (Field field : record.getClass().getFields()) {
            // A field that is static or final is skipped: static ones do not belong to a record,
            // and final ones are not set on load.
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0
                    && (field.getType().isPrimitive() || field.getType() == String.class)) {
                fields.add(field);
            }
        }
        return fields;
    }
}
