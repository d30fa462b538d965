/*
 * Sends one GET to the url on its own thread, reads the body to the end and discards it. It then
 * stores the status code in a volatile field that other threads can poll. Failures are logged and
 * leave responseCode at -1.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Pings one url on its own thread: a GET whose answer is read and dropped. */
public final class LaunchThread extends Thread {
    public final ThreadLauncher launcher;
    public final String url;
    /** The answer's HTTP status once the ping is done; -1 before, or when it failed. */
    public volatile int responseCode = -1;

    public LaunchThread(ThreadLauncher launcher, String url) {
        this.launcher = launcher;
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            // Codes of 400 and up carry their body on the error stream, and getInputStream would
            // throw for them.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                // getErrorStream can return null when there is no body.
                if (in != null) {
                    byte[] buffer = new byte[1024];
                    while (in.read(buffer) != -1) {
                        // drain
                    }
                }
            }
            // The code is set only after the body has been read, so a failure while reading keeps
            // it at -1.
            responseCode = code;
        } catch (IOException | RuntimeException e) {
            AdLogger.error("Error while pinging URL: " + url + ". " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
