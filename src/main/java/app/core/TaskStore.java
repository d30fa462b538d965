package app.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The m3u8 video tasks, by id, in memory. */
public class TaskStore {
    public final LinkedHashMap<Long, VideoTask> tasks = new LinkedHashMap<>();

    public synchronized VideoTask get(long id) {
        return tasks.get(id);
    }

    public synchronized void add(VideoTask task) {
        tasks.put(task.getId(), task);
    }

    public synchronized void remove(long id) {
        tasks.remove(id);
    }

    public synchronized ArrayList<VideoTask> getAll() {
        return new ArrayList<>(tasks.values());
    }
}
