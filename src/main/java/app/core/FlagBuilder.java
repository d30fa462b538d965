/*
 * Binds every flag it makes to its namespace; the parser handed over is Boolean.valueOf, which
 * reads only "true", in any case, as true.
 */
package app.core;

/** Declares flags in one namespace. */
public final class FlagBuilder {

    public final FlagNamespace namespace;

    public FlagBuilder(FlagNamespace namespace) {
        this.namespace = namespace;
    }

    public ConfigFlag<Boolean> booleanFlag(String name, boolean defaultValue) {
        return new ConfigFlag<>(namespace, name, defaultValue, Boolean::valueOf);
    }
}
