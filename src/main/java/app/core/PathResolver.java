package app.core;

import java.util.HashMap;

/**
 * The video download records, by video id, in memory: record id, state, sizes and status detail.
 */
public class PathResolver {

    public static class Record {
        public long recordId;
        public int state;
        public double size;
        public long downloadedSize;
        public String statusDetail;
    }

    public final VideoInfoStore videoInfoStore;
    public final HashMap<Long, Record> records = new HashMap<>();
    public long lastRecordId;

    public PathResolver(VideoInfoStore videoInfoStore) {
        this.videoInfoStore = videoInfoStore;
    }

    /** Adds or refreshes the item's record and returns its record id. */
    public synchronized long insert(DownloadItem2 item) {
        Record record = records.get(item.getVideoId());
        if (record == null) {
            record = new Record();
            record.recordId = ++lastRecordId;
            records.put(item.getVideoId(), record);
        }
        record.state = item.getState();
        record.size = item.getTotalSize();
        record.downloadedSize = item.getDownloadedSize();
        record.statusDetail = item.getStatusDetail();
        return record.recordId;
    }

    public synchronized void delete(long videoId) {
        records.remove(videoId);
    }

    public synchronized void updateState(long videoId, int state, double size, String statusDetail) {
        Record record = records.get(videoId);
        if (record != null) {
            record.state = state;
            record.size = size;
            record.statusDetail = statusDetail;
        }
    }

    public synchronized void updateDownloadedSize(long videoId, long downloadedSize) {
        Record record = records.get(videoId);
        if (record != null) {
            record.downloadedSize = downloadedSize;
        }
    }

    /** The page address the video was found on, or "" when none is known. */
    public String getAddress(long videoId) {
        VideoInfo info = videoInfoStore.find(videoId);
        return info == null || info.getPageUrl() == null ? "" : info.getPageUrl();
    }
}
