/*
 * A one-method callback that is handed a URL string to act on.
 */
package app.core;

public interface UrlTask {
    void launch(String url);
}
