/*
 * Maps each task id to its ordered list of segments. The map is loaded once from segments.json
 * when the object is built and rewritten in full on each change. Reads and writes go through
 * synchronized methods. getChildren returns copies of the lists, but the SegmentTask objects
 * inside them are shared. Because the object is attached to the activity, a message that carries a
 * SegmentTask rewrites the file.
 */
package app.core;

import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The segments of each m3u8 task, by task id, kept in segments.json in the activity's files dir.
 * The download part changes a segment in place and then sends a message with it, so the file is
 * written on each change of the lists and each message that carries a segment.
 */
public class ItemRepository implements BrowserActivity.Receiver {
    public final HashMap<Long, ArrayList<SegmentTask>> children = new HashMap<>();
    public final File file;

    public ItemRepository(BrowserActivity activity) {
        file = new File(activity.getFilesDir(), "segments.json");
        // JsonIo.load makes each segment from a blank SegmentTask and fills its public fields.
        // Segments are then grouped by getTaskId in file order, so each list keeps the order it
        // was saved in.
        for (SegmentTask segment : JsonIo.load(file, () -> new SegmentTask(0, 0, null, null))) {
            children.computeIfAbsent(segment.getTaskId(), id -> new ArrayList<>()).add(segment);
        }
        // attach comes after the map is filled, so no message can start a save of a half-loaded
        // map.
        activity.attach(this);
    }

    /** A copy of the task's segments in playlist order; empty when it has none. */
    public synchronized List<SegmentTask> getChildren(long taskId) {
        ArrayList<SegmentTask> list = children.get(taskId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized void setChildren(long taskId, List<SegmentTask> segments) {
        // The caller's list is copied, so later changes to that list are neither stored nor saved.
        children.put(taskId, new ArrayList<>(segments));
        save();
    }

    public synchronized void removeChildren(long taskId) {
        // Removing an id that has no entry still rewrites the file.
        children.remove(taskId);
        save();
    }

    @Override
    public synchronized void handleMessage(Message msg) {
        if (msg.obj instanceof SegmentTask) {
            save();
        }
    }

    /**
     * Callers reach this from synchronized methods, which hold the lock while it reads the map.
     * The order of tasks in the file follows HashMap iteration, and each task's segments stay in
     * list order.
     */
    public final void save() {
        ArrayList<SegmentTask> all = new ArrayList<>();
        for (ArrayList<SegmentTask> list : children.values()) {
            all.addAll(list);
        }
        JsonIo.save(file, all);
    }
}
