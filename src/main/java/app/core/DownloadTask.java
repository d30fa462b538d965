/*
 * A mutable bean over DownloadItem: the video id is the inherited id field, and the rest are plain
 * fields with getters and setters. DownloadPart reads sourceUrl, filePath and totalSize when it
 * builds a Transfer.
 */
package app.core;

import java.io.File;

/**
 * One transfer of the download engine (DownloadPart): the bytes at sourceUrl go into the file at
 * getFilePath(). totalSize is the byte count the store last recorded for it.
 */
public class DownloadTask extends DownloadItem {
    public String sourceUrl;
    public String filePath;
    /**
     * A double, which the engine truncates to long before comparing it with the file length to
     * decide on resuming.
     */
    public double totalSize;
    public long downloadedSize;
    public int status;

    public long getVideoId() {
        return id;
    }

    /**
     * Writes the inherited id, so the video id and the item id are always one value.
     */
    public void setVideoId(long videoId) {
        this.id = videoId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Deletes the task's file. */
    public void remove() {
        // A null path deletes nothing, and the delete result is ignored, so a missing file is no
        // error.
        if (getFilePath() != null) {
            new File(getFilePath()).delete();
        }
    }
}
