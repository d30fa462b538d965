/*
 * Loads all items from the JSON file once, at construction, into a map keyed by video id, and
 * rewrites the whole file after every change. All methods share one lock, so a change and its save
 * happen together. The map keeps insertion order, so getAll lists items by when they were first
 * added; putting an existing id again keeps its place.
 */
package app.core;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The video download items, by video id, kept in download_items.json in the given folder. */
public class DownloadItemStore {
    public final LinkedHashMap<Long, VideoDownloadItem> items = new LinkedHashMap<>();
    public final File file;

    public DownloadItemStore(File dir) {
        file = new File(dir, "download_items.json");
        for (VideoDownloadItem item : JsonIo.load(file, VideoDownloadItem::new)) {
            items.put(item.getVideoId(), item);
        }
    }

    public synchronized DownloadItem find(long videoId) {
        // Returns the live item; changes made to it reach the file only at the next save.
        return items.get(videoId);
    }

    /** Sets the state and keeps the item (a new one is added). */
    public synchronized void updateState(VideoDownloadItem item, int state) {
        item.setState(state);
        items.put(item.getVideoId(), item);
        JsonIo.save(file, items.values());
    }

    /** bytes is the count the transfer has brought in so far. */
    public synchronized void updateProgress(DownloadTask task, double bytes) {
        task.setTotalSize(bytes);
        task.setDownloadedSize((long) bytes);
        JsonIo.save(file, items.values());
    }

    /** Drops the item; its file goes with it. */
    public synchronized void delete(long videoId) {
        VideoDownloadItem item = items.remove(videoId);
        if (item != null) {
            // The media file is removed before the list is saved; an unknown id still leads to a
            // save.
            new File(item.getFilePath()).delete();
        }
        JsonIo.save(file, items.values());
    }

    public synchronized ArrayList<VideoDownloadItem> getAll() {
        return new ArrayList<>(items.values());
    }
}
