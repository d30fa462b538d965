/*
 * Runs RequestResult jobs one at a time on a single background thread, times each one, and posts
 * the result with its timing to the MsgPoster on the main looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs site requests one after the other on a background thread and hands each result to its
 * listener on the main thread.
 */
public class RequestExecutor {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void execute(final MsgPoster listener, final RequestResult request, final Object extra) {
        executor.execute(() -> {
            long start = System.currentTimeMillis();
            try {
                // run sets the code itself; only a thrown RuntimeException overrides it with
                // FAILED, and the listener is still called.
                request.run(extra);
            } catch (RuntimeException e) {
                Logger.e("request failed: %s", e);
                request.code = RequestResult.FAILED;
            }
            // Wall-clock milliseconds: a start at 1000 and an end at 1250 give a duration of 250.
            final RequestInfo info = new RequestInfo(start, System.currentTimeMillis() - start);
            mainHandler.post(() -> listener.onResultReceived(request, info, extra));
        });
    }
}
