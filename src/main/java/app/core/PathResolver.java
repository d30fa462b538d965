/*
 * Records sit in a map keyed by video id, and every change rewrites the whole file from that map.
 * The constructor loads saved records and takes the highest record id; insert hands out ids above
 * it. The writing methods are synchronized, so their updates and saves do not interleave;
 * getAddress reads the video store instead.
 */
package app.core;

import java.io.File;
import java.util.HashMap;

/**
 * The video download records, by video id: record id, state, sizes and status detail. They are
 * kept in download_records.json beside the video store's file; record ids go on from the highest
 * saved one.
 */
public class PathResolver {

    public static class Record {
        public long videoId;
        public long recordId;
        public int state;
        public double size;
        public long downloadedSize;
        public String statusDetail;
    }

    public final VideoInfoStore videoInfoStore;
    public final HashMap<Long, Record> records = new HashMap<>();
    public final File file;
    public long lastRecordId;

    public PathResolver(VideoInfoStore videoInfoStore) {
        this.videoInfoStore = videoInfoStore;
        file = new File(videoInfoStore.file.getParentFile(), "download_records.json");
        for (Record record : JsonIo.load(file, Record::new)) {
            // A video id saved twice keeps only the later record in the map.
            records.put(record.videoId, record);
            // Saved ids 3, 7 and 5 leave 7, so the next new record gets 8; with nothing loaded it
            // stays 0 and the first id is 1.
            lastRecordId = Math.max(lastRecordId, record.recordId);
        }
    }

    /** Adds or refreshes the item's record and returns its record id. */
    public synchronized long insert(VideoDownloadItem item) {
        // An existing record keeps its record id; only its state, sizes and detail are refreshed.
        Record record = records.get(item.getVideoId());
        if (record == null) {
            record = new Record();
            record.videoId = item.getVideoId();
            record.recordId = ++lastRecordId;
            records.put(item.getVideoId(), record);
        }
        record.state = item.getState();
        record.size = item.getTotalSize();
        record.downloadedSize = item.getDownloadedSize();
        record.statusDetail = item.getStatusDetail();
        // The whole map is saved, not just this record.
        JsonIo.save(file, records.values());
        return record.recordId;
    }

    public synchronized void delete(long videoId) {
        records.remove(videoId);
        JsonIo.save(file, records.values());
    }

    public synchronized void updateState(long videoId, int state, double size, String statusDetail) {
        Record record = records.get(videoId);
        // An unknown video id is ignored and nothing is saved.
        if (record != null) {
            record.state = state;
            record.size = size;
            record.statusDetail = statusDetail;
            JsonIo.save(file, records.values());
        }
    }

    public synchronized void updateDownloadedSize(long videoId, long downloadedSize) {
        Record record = records.get(videoId);
        if (record != null) {
            record.downloadedSize = downloadedSize;
            JsonIo.save(file, records.values());
        }
    }

    /** The page address the video was found on, or "" when none is known. */
    public String getAddress(long videoId) {
        // Both a missing video and a missing page address give the empty string.
        VideoInfo info = videoInfoStore.find(videoId);
        return info == null || info.getPageUrl() == null ? "" : info.getPageUrl();
    }
}
