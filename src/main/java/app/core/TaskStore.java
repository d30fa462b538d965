/*
 * Loads the tasks from tasks.json when it is constructed, and registers itself with the activity
 * to receive its messages. Every change rewrites the whole file from the map's values under the
 * object lock, so a save never sees the map half changed.
 */
package app.core;

import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The m3u8 video tasks, by id, kept in tasks.json in the activity's files dir. The presenter
 * changes a task in place and then posts a status message with it, so the file is written on
 * add, remove and each message that carries a task.
 */
public class TaskStore implements BrowserActivity.Receiver {
    /**
     * Insertion order, so getAll and the file keep the order in which tasks were added; re-adding
     * an existing id keeps its old place.
     */
    public final LinkedHashMap<Long, VideoTask> tasks = new LinkedHashMap<>();
    public final File file;

    public TaskStore(BrowserActivity activity) {
        file = new File(activity.getFilesDir(), "tasks.json");
        for (VideoTask task : JsonIo.load(file, () -> new VideoTask(new VideoInfo(), null))) {
            tasks.put(task.getId(), task);
        }
        activity.attach(this);
    }

    public synchronized VideoTask get(long id) {
        return tasks.get(id);
    }

    public synchronized void add(VideoTask task) {
        tasks.put(task.getId(), task);
        JsonIo.save(file, tasks.values());
    }

    public synchronized void remove(long id) {
        tasks.remove(id);
        JsonIo.save(file, tasks.values());
    }

    public synchronized ArrayList<VideoTask> getAll() {
        return new ArrayList<>(tasks.values());
    }

    @Override
    public synchronized void handleMessage(Message msg) {
        // Any message whose object is a VideoTask triggers a save; the task itself is not looked
        // up.
        if (msg.obj instanceof VideoTask) {
            JsonIo.save(file, tasks.values());
        }
    }
}
