/*
 * Names flags by package and looks up overrides as JVM system properties; instances come only from
 * forPackage.
 */
package app.core;

/**
 * The flags of one package. A flag's value is overridden by the system property
 * "<package>:<flag name>"; without one the flag has its default.
 */
public final class FlagNamespace {

    public final String packageName;

    private FlagNamespace(String packageName) {
        this.packageName = packageName;
    }

    public static FlagNamespace forPackage(String packageName) {
        return new FlagNamespace(packageName);
    }

    /** The override set for the flag, or null. */
    public String read(String flagName) {
        // Example: package app.core and flag feature.debug read the property
        // "app.core:feature.debug"; unset gives null.
        return System.getProperty(packageName + ":" + flagName);
    }
}
