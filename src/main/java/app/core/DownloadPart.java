/*
 * Keeps a line of waiting download tasks and a map of running ones, and starts one Transfer thread
 * per task while free slots remain. start puts a task in line, next fills the slots, and end and
 * finish take a task out and call next again, so every exit refills the slots. Worker threads
 * reach waiting and running only through runnables posted to the main-thread handler. So progress
 * and results are applied in the same place where callers change the line.
 */
package app.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The transfer engine of a download source. At most getMaxRunningTasks() transfers run at once,
 * the others wait in line. Each runs on a thread of its own, fetches the task's source url over
 * HTTP into its file, reports onTaskProgress(task, bytes so far) and ends with
 * onTaskResult(action, task): 0 done, 2 failed, 3 paused (the network went away). When nothing
 * runs or waits any more, onAllTasksDone(). All callbacks come on the main thread. A transfer the
 * part stops or cancels itself leaves at once and reports nothing; cancel removes its file.
 */
public abstract class DownloadPart {
    public BrowserActivity host;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tasks in line, oldest first; next always takes index 0.
     */
    public final ArrayList<DownloadTask> waiting = new ArrayList<>();
    /**
     * Maps each running task to its current Transfer; finish and the progress posts compare
     * against it to drop reports from a transfer that was ended or replaced.
     */
    public final HashMap<DownloadTask, Transfer> running = new HashMap<>();

    public DownloadPart(BrowserActivity host) {
        this.host = host;
    }

    public abstract void handleIntent(Intent intent, int flags);

    /**
     * next reads this on every pass of its loop, so a changed value takes effect at the next call.
     */
    public abstract int getMaxRunningTasks();

    public abstract void onTaskProgress(DownloadTask task, long bytes);

    public abstract void onTaskResult(int action, DownloadTask task);

    /** A task was put in line. */
    public void onTaskAdded(DownloadTask task) {
    }

    /** A task left the engine. */
    public void onTaskRemoved(DownloadTask task) {
    }

    /** A task's transfer began. */
    public void onTaskChanged(DownloadTask task) {
    }

    public void onAllTasksDone() {
    }

    public void start(DownloadTask task) {
        // A task already running or in line (as these collections compare it) is ignored, so a
        // second start never makes a second transfer.
        if (running.containsKey(task) || waiting.contains(task)) {
            return;
        }
        waiting.add(task);
        onTaskAdded(task);
        next();
    }

    public void stop(DownloadTask task) {
        end(task, false);
    }

    public void cancel(DownloadTask task) {
        end(task, true);
    }

    /**
     * Also true while the task only waits for a free slot.
     */
    public boolean isRunning(DownloadTask task) {
        return running.containsKey(task) || waiting.contains(task);
    }

    public final void end(DownloadTask task, boolean removeFile) {
        // A running transfer leaves the map at once, so its slot is free for next right away and
        // its later finish is ignored; the thread itself ends after its next read.
        Transfer transfer = running.remove(task);
        if (transfer != null) {
            // The thread removes the file once it has let go of it.
            transfer.removeFile = removeFile;
            // removeFile is written first: both fields are volatile, so a thread that sees stopped
            // also sees the removeFile set for it.
            transfer.stopped = true;
        } else if (removeFile && task.getFilePath() != null) {
            // No thread owns the file here, so it is deleted directly, also for a task that only
            // waited.
            new File(task.getFilePath()).delete();
        }
        // waiting is searched only when nothing was running; a task found in neither produces no
        // callback and no call to next.
        if (transfer != null || waiting.remove(task)) {
            onTaskRemoved(task);
            next();
        }
    }

    public final void next() {
        // Example: with a maximum of 3, one running and four waiting, two start and two stay in
        // line.
        while (running.size() < getMaxRunningTasks() && !waiting.isEmpty()) {
            DownloadTask task = waiting.remove(0);
            Transfer transfer = new Transfer(task);
            // The task is in running before its thread starts, so the thread's first progress post
            // already finds it current.
            running.put(task, transfer);
            onTaskChanged(task);
            transfer.start();
        }
        // Reached after end or finish empties the engine; start never gets here with both empty,
        // since it has just added a task.
        if (running.isEmpty() && waiting.isEmpty()) {
            onAllTasksDone();
        }
    }

    public final void finish(Transfer transfer, int action) {
        // Identity check: after stop and a new start of the same task, the old thread's posted
        // finish finds a different Transfer and is dropped.
        if (running.get(transfer.task) != transfer) {
            return;
        }
        running.remove(transfer.task);
        onTaskRemoved(transfer.task);
        onTaskResult(action, transfer.task);
        next();
    }

    public class Transfer extends Thread {
        public final DownloadTask task;
        public final String url;
        public final File file;
        public final long offset;
        public volatile boolean stopped;
        public volatile boolean removeFile;
        /**
         * Touched only on this transfer's own thread, in progress; -1 means nothing has been
         * reported yet.
         */
        public long lastReport = -1;

        public Transfer(DownloadTask task) {
            this.task = task;
            this.url = task.getSourceUrl();
            this.file = new File(task.getFilePath());
            // A file holding just the bytes counted so far is continued, anything else starts over.
            long counted = (long) task.getTotalSize();
            this.offset = counted > 0 && file.length() == counted ? counted : 0;
        }

        @Override
        public void run() {
            int action;
            try {
                fetch(url, file, offset, this);
                // This is 0 also when fetch returned early because stopped was set; the stopped
                // check below drops that case.
                action = 0;
            } catch (IOException e) {
                // Any IOException, including an HTTP error status thrown by fetch, counts as
                // failed (2) while the device is online and as paused (3) when it is not.
                action = NetworkUtil.isConnected() ? 2 : 3;
            }
            if (stopped) {
                if (removeFile) {
                    file.delete();
                }
                return;
            }
            // action is assigned in both try and catch, so it is not effectively final and the
            // lambda needs this copy.
            int result = action;
            handler.post(() -> finish(this, result));
        }

        public void progress(long bytes, boolean last) {
            long now = SystemClock.uptimeMillis();
            // At most one report per 200 ms: reports at 0 and 250 ms pass, one at 150 ms does not;
            // a last report always passes, so the final count is shown.
            if (!last && lastReport >= 0 && now - lastReport < 200) {
                return;
            }
            lastReport = now;
            handler.post(() -> {
                // The transfer may have been stopped or replaced between the post and its run.
                if (running.get(task) == this) {
                    onTaskProgress(task, bytes);
                }
            });
        }
    }

    /**
     * GETs url into file, continuing after offset bytes through a Range request when offset > 0
     * (the server may answer with the whole body instead). Returns the bytes in the file; returns
     * early when the transfer is stopped. An HTTP error status throws.
     */
    public static long fetch(String url, File file, long offset, Transfer transfer) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory()) {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // output stream throws an IOException instead.
            dir.mkdirs();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 15 s to connect and 15 s between reads; a stalled server raises an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // Appends only when the server answered the Range with 206; a 200 carries the whole
            // body, which then overwrites the file and is counted from 0.
            boolean append = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long bytes = append ? offset : 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // The check comes after the read, so a stopped transfer drops the chunk it
                    // just read and returns only what it wrote.
                    if (transfer != null && transfer.stopped) {
                        return bytes;
                    }
                    out.write(buffer, 0, n);
                    bytes += n;
                    if (transfer != null) {
                        transfer.progress(bytes, false);
                    }
                }
            }
            if (transfer != null) {
                // last=true passes the throttle, so the final byte count is always posted.
                transfer.progress(bytes, true);
            }
            return bytes;
        } finally {
            // Runs after the streams are closed, and on every throw as well.
            connection.disconnect();
        }
    }
}
