package app.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The video download items, by video id, in memory. */
public class DownloadItemStore {
    public final LinkedHashMap<Long, DownloadItem2> items = new LinkedHashMap<>();

    public synchronized DownloadItem find(long videoId) {
        return items.get(videoId);
    }

    /** Sets the state and keeps the item (a new one is added). */
    public synchronized void updateState(DownloadItem2 item, int state) {
        item.setState(state);
        items.put(item.getVideoId(), item);
    }

    /** bytes is the count the transfer has brought in so far. */
    public synchronized void updateProgress(DownloadTask task, double bytes) {
        task.setTotalSize(bytes);
        task.setDownloadedSize((long) bytes);
    }

    public synchronized void delete(long videoId) {
        items.remove(videoId);
    }

    public synchronized ArrayList<DownloadItem2> getAll() {
        return new ArrayList<>(items.values());
    }
}
