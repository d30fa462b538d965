/*
 * Error callback for loading one URL. It logs the URL and the error, then sets the result to null
 * so anything waiting on it receives null.
 */
package app.core;

public final class UrlLoadErrorListener implements LoadErrorCallback {

    public final String url;
    public final SettableResult callback;

    public UrlLoadErrorListener(UrlLoader loader, String url, SettableResult callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void onError(LoadError error) {
        // String.valueOf turns a null url into the text "null" instead of failing.
        String urlText = String.valueOf(this.url);
        String errorText = String.valueOf(error.toString());
        // Capacity 21 is the 20 characters of "Failed to load URL: " plus the newline.
        AdLog.logError(new StringBuilder(urlText.length() + 21 + errorText.length()).append("Failed to load URL: ").append(urlText).append("\n").append(errorText).toString());
        this.callback.set(null);
    }
}
