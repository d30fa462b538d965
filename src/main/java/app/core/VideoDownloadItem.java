/*
 * A download record for one video file that adds display, timing and storage fields to the
 * inherited task state. The on-disk path is built from storageDir, the inherited id and the
 * format, and the status text from the inherited size counters. markUpdated stamps updateTime with
 * the wall-clock time.
 */
package app.core;

/**
 * A video file download record: the video's id is its id, its file lies in storageDir.
 */
public class VideoDownloadItem extends DownloadTask {
    public String title;
    public String format;
    public String coverUrl;
    public String storageDir;
    public Counter counter;
    public long createTime;
    public long updateTime;
    public long recordId;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setStorageDir(String storageDir) {
        this.storageDir = storageDir;
    }

    public Counter getCounter() {
        return counter;
    }

    public void setCounter(Counter counter) {
        this.counter = counter;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    /** The file is named after the video id, with the format as extension when there is one. */
    @Override
    public String getFilePath() {
        // For example, storageDir "/sdcard/v", id 7 and format "mp4" give "/sdcard/v/7.mp4", while
        // an empty or null format gives "/sdcard/v/7".
        return storageDir + "/" + id + (format == null || format.isEmpty() ? "" : "." + format);
    }

    public String getLocalPath() {
        return getFilePath();
    }

    /** Bytes done of bytes counted, as the record keeps it. */
    public String getStatusDetail() {
        // The cast drops any fraction of totalSize, so the text shows whole numbers, for example
        // "512/1024".
        return downloadedSize + "/" + (long) totalSize;
    }

    public void markUpdated() {
        // Milliseconds since the epoch from the system clock, so it can jump if the clock is
        // changed.
        updateTime = System.currentTimeMillis();
    }
}
