package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The segments of each m3u8 task, by task id, in memory. */
public class ItemRepository {
    public final HashMap<Long, ArrayList<SegmentTask>> children = new HashMap<>();

    /** A copy of the task's segments in playlist order; empty when it has none. */
    public synchronized List<SegmentTask> getChildren(long taskId) {
        ArrayList<SegmentTask> list = children.get(taskId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized void setChildren(long taskId, List<SegmentTask> segments) {
        children.put(taskId, new ArrayList<>(segments));
    }

    public synchronized void removeChildren(long taskId) {
        children.remove(taskId);
    }
}
