/*
 * execute marks the request running (1) and fetches the url on a named thread. Once the fetch has
 * set status 0 or 2, and on success the script text, the listener call is posted to the main
 * looper. parse runs on the caller's thread and fills the query's entries from a videos array. It
 * posts its result too, so listeners always hear on the main thread, after the call has returned.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the browser page's requests: execute fetches a rule's script with an HTTP GET on a
 * background thread, parse reads a page's answer into its DownloadQuery. Each result reaches its
 * listener on the main thread.
 */
public class TaskExecutor {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void execute(final ResultListener listener, final VideoRequest request, final String url) {
        request.setStatus(1);
        // The Task that runs on the thread is the same object handed to the listener.
        final Task task = () -> fetch(request, url);
        new Thread(() -> {
            task.execute();
            mainHandler.post(() -> listener.onResult(request, task, url));
        }, "script-fetch").start();
    }

    public final void fetch(VideoRequest request, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A forced request bypasses cached responses.
            connection.setUseCaches(!request.isForced());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any code but 200, such as 204 or 404, sets the failed status and reads no body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                request.setStatus(2);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                request.script = new String(out.toByteArray(), Encodings.CHARSET);
            }
            request.setStatus(0);
        } catch (IOException | RuntimeException e) {
            Logger.e("script fetch failed: %s", e);
            request.setStatus(2);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Reads {"videos": [...]} into the query: status 0, or 2 when the answer is not that. */
    public void parse(final ResultListener listener, final DownloadQuery query, final byte[] bytes) {
        final Task task = () -> {
            // Cleared first, so entries from an earlier parse never mix in.
            query.entries.clear();
            try {
                // Entries are kept as raw JSONObjects, in array order.
                JSONArray videos = new JSONObject(new String(bytes, Encodings.CHARSET)).getJSONArray("videos");
                for (int i = 0; i < videos.length(); i++) {
                    query.entries.add(videos.getJSONObject(i));
                }
                query.setStatus(0);
            } catch (JSONException e) {
                // Cleared again, so a half-filled list never survives a failed parse.
                query.entries.clear();
                query.setStatus(2);
            }
        };
        task.execute();
        mainHandler.post(() -> listener.onResult(query, task, null));
    }
}
