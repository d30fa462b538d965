/*
 * Maps each key to a playlist file in dir, and downloads a task's source into that file on a new
 * thread for each dispatch. The result is posted to the main looper. There the task's status is
 * set, and then the dispatch's listener, the shared listener and the callback are told, in that
 * order. Status 0 means fetched and 2 means failed.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Keeps the playlists of m3u8 downloads as files in its folder and fetches a missing one on a
 * background thread; the listener hears of the new status on the main thread.
 */
public class TaskDispatcher {
    public final File dir;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Also told of every status change, besides the listener of the dispatch. */
    public StateListener listener;
    /** Run after each fetch has been reported. */
    public Runnable callback;

    public TaskDispatcher(File dir) {
        this.dir = dir;
    }

    public VideoDownloadTask getTask(String key) {
        // The file name is the key's hashCode in hex, e.g. a key hashing to 255 gives ff.m3u8; the
        // file is not created here.
        return new VideoDownloadTask(key, new File(dir, Integer.toHexString(key.hashCode()) + ".m3u8").getPath());
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void dispatch(StateListener listener, DownloadTask task, Object extra) {
        new Thread(() -> {
            int status;
            try {
                DownloadPart.fetch(task.getSourceUrl(), new File(task.getFilePath()), 0, null);
                status = 0;
            } catch (Exception e) {
                // On any failure the file is deleted, so nothing partly written stays behind.
                new File(task.getFilePath()).delete();
                status = 2;
            }
            int to = status;
            handler.post(() -> {
                // The old status is read on the main thread just before it is replaced, so from is
                // what the task held at report time.
                StateChange change = new StateChange(task.getStatus(), to);
                task.setStatus(to);
                listener.onStateChanged(task, change, extra);
                if (this.listener != null) {
                    this.listener.onStateChanged(task, change, extra);
                }
                if (callback != null) {
                    callback.run();
                }
            });
        }).start();
    }
}
