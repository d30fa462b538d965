// Stand-in for the ads SDK's load error, whose text the error listener logs.
package app.core;

public class LoadError extends Exception {
    public LoadError(String message) {
        super(message);
    }
}
