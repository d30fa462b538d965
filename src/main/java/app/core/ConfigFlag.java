/*
 * Binds a flag name to a namespace, a default, and a parser from the raw string to the typed
 * value.
 */
package app.core;

import java.util.function.Function;

/** A named configuration flag: its namespace's override when set, else its default. */
public final class ConfigFlag<T> {

    public final FlagNamespace namespace;
    public final String name;
    public final T defaultValue;
    public final Function<String, T> parser;

    public ConfigFlag(FlagNamespace namespace, String name, T defaultValue, Function<String, T> parser) {
        this.namespace = namespace;
        this.name = name;
        this.defaultValue = defaultValue;
        this.parser = parser;
    }

    /** Read on every call, so a changed override shows at once. */
    public T getValue() {
        // A null read means no override and returns the default without calling the parser. With
        // Integer::valueOf, "5" gives 5, and any exception the parser throws reaches the caller.
        String value = namespace.read(name);
        return value == null ? defaultValue : parser.apply(value);
    }
}
