/*
 * Is both a Handler on the looper it was made for and a Runnable on the loader's executor, sharing
 * volatile flags between the two threads. start registers it as loader.loadTask, and run does the
 * load on the executor, then posts MSG_END or MSG_IO_EXCEPTION back. handleMessage then clears
 * loader.loadTask and tells the callback. After an error the callback can ask for a retry, which
 * starts the same task again after a delay that grows with errorCount.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Runs one Loadable on its AsyncLoader's executor and reports the outcome to the callback on the
 * looper it was started from. While it runs it is the loader's current task.
 */
public final class LoadTask<T extends Loadable> extends Handler implements Runnable {
    /**
     * These are the message codes: a delayed start, an ended or canceled run, and a failed run
     * that carries its IOException as obj.
     */
    private static final int MSG_START = 0;
    private static final int MSG_END = 1;
    private static final int MSG_IO_EXCEPTION = 2;

    public final int defaultRetryCount;
    private final AsyncLoader loader;
    private final T loadable;
    private final long startTimeMs;
    private LoadCallback<T> callback;
    /**
     * The last load error. It is cleared on each execute and on cancel, and maybeThrowError reads
     * it.
     */
    private IOException currentError;
    /**
     * Counts failed runs of this task and is never reset, so every retry lengthens the delay.
     */
    private int errorCount;
    /**
     * Set only while run is working, so that cancel can interrupt a blocked load.
     */
    private volatile Thread executorThread;
    private volatile boolean canceled;
    /**
     * Once set, handleMessage ignores every message.
     */
    private volatile boolean released;

    public LoadTask(AsyncLoader loader, Looper looper, T loadable, LoadCallback<T> callback, int defaultRetryCount, long startTimeMs) {
        super(looper);
        this.loader = loader;
        this.loadable = loadable;
        this.callback = callback;
        this.defaultRetryCount = defaultRetryCount;
        this.startTimeMs = startTimeMs;
    }

    /** Throws the last load error once more than minRetryCount errors have happened. */
    public void maybeThrowError(int minRetryCount) throws IOException {
        // For example, with a minRetryCount of 3, the error is thrown from the fourth failure on,
        // not before.
        if (currentError != null && errorCount > minRetryCount) {
            throw currentError;
        }
    }

    public void start(long delayMs) {
        // A loader runs one task at a time; starting while another is registered fails this check.
        Checks.checkState(loader.loadTask == null);
        loader.loadTask = this;
        // A delayed start is sent as a Handler message so that cancel can remove it before the
        // load ever runs.
        if (delayMs > 0) {
            sendEmptyMessageDelayed(MSG_START, delayMs);
        } else {
            execute();
        }
    }

    /**
     * Stops the load. Not released: the callback hears onLoadCanceled once the load thread ends.
     * Released: the task is dropped at once and the callback hears it now.
     */
    public void cancel(boolean released) {
        this.released = released;
        canceled = true;
        currentError = null;
        // The task has not started yet, so removing the message is enough. An unreleased cancel
        // then posts MSG_END so the callback still hears onLoadCanceled.
        if (hasMessages(MSG_START)) {
            removeMessages(MSG_START);
            if (!released) {
                sendEmptyMessage(MSG_END);
            }
        } else {
            // The task is already with the executor. The loadable is asked to stop and its thread
            // is interrupted if it is running. If run has not begun yet, it skips load because
            // canceled is set.
            loadable.cancelLoad();
            Thread thread = executorThread;
            if (thread != null) {
                thread.interrupt();
            }
        }
        // When released, the loader slot is freed and the callback is told now. Clearing callback
        // makes sure it is never called again for this task.
        if (released) {
            finish();
            long nowMs = SystemClock.elapsedRealtime();
            callback.onLoadCanceled(loadable, nowMs, nowMs - startTimeMs, true);
            callback = null;
        }
    }

    @Override
    public void run() {
        executorThread = Thread.currentThread();
        IOException error = null;
        try {
            if (!canceled) {
                // Checked here because cancel can arrive after the task is queued but before it
                // runs.
                loadable.load();
            }
        } catch (Exception e) {
            // Any Exception, including a RuntimeException, is wrapped into an IOException so the
            // callback always gets one type.
            error = e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            executorThread = null;
            // clears an interrupt from cancel() so it does not reach the next task on this thread
            Thread.interrupted();
        }
        // A released task posts nothing, because cancel has already told its callback.
        if (!released) {
            // after cancel() any error is the cancellation's
            if (error == null || canceled) {
                sendEmptyMessage(MSG_END);
            } else {
                obtainMessage(MSG_IO_EXCEPTION, error).sendToTarget();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (released) {
            return;
        }
        if (msg.what == MSG_START) {
            execute();
            return;
        }
        // Every end frees the loader slot first, so the callback can start a new task at once.
        finish();
        long nowMs = SystemClock.elapsedRealtime();
        long durationMs = nowMs - startTimeMs;
        if (canceled) {
            callback.onLoadCanceled(loadable, nowMs, durationMs, false);
            return;
        }
        if (msg.what == MSG_END) {
            callback.onLoadCompleted(loadable, nowMs, durationMs);
            return;
        }
        // errorCount counts 1, 2, 3 and so on over the retries.
        currentError = (IOException) msg.obj;
        errorCount++;
        int action = callback.onLoadError(loadable, nowMs, durationMs, currentError);
        // DONT_RETRY_FATAL keeps the error on the loader. DONT_RETRY simply ends the task, with
        // loadTask already cleared.
        if (action == LoadCallback.DONT_RETRY_FATAL) {
            loader.ioError = currentError;
        } else if (action == LoadCallback.RETRY) {
            // The delay grows by one second per earlier error and is capped at 5 s. The first
            // error gives 0 ms (run at once), the second 1000, the third 2000, and the sixth and
            // later 5000. finish above cleared loader.loadTask, so this start passes its check.
            start(Math.min((errorCount - 1) * 1000L, 5000L));
        }
    }

    private void execute() {
        // A new run clears the previous error, so maybeThrowError does not throw it during a
        // retry.
        currentError = null;
        loader.executor.execute(this);
    }

    private void finish() {
        // Only the slot is cleared; the task object stays usable for a retry.
        loader.loadTask = null;
    }
}
