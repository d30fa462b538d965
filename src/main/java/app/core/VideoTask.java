/*
 * Copies a detected video's fields, including its id, into a segment download and records the
 * folder for its segments. The progress counters are plain fields set from outside.
 */
package app.core;

/**
 * An m3u8 video download: its playlist address is its key, its segments (SegmentTask, kept by
 * ItemRepository) go into the folder at path. size, total and done roll up from the segments.
 */
public class VideoTask extends VideoInfo {
    public String path;
    public long size;
    public int total;
    public int done;

    public VideoTask(VideoInfo info, String path) {
        // Keeping the video's id lets VideoInfoPopup.downloadVideo find this task again and refuse
        // a repeat once its state is 4.
        setId(info.getId());
        setTitle(info.getTitle());
        setSourceUrl(info.getSourceUrl());
        setPageUrl(info.getPageUrl());
        setCoverUrl(info.getCoverUrl());
        setFormat(info.getFormat());
        setType(info.getType());
        this.path = path;
        // Every new task starts in state 6.
        setState(6);
    }

    public String getKey() {
        // The key is the source address itself and is not stored separately.
        return sourceUrl;
    }

    public String getPath() {
        return path;
    }

    /** The local playlist that lists the downloaded segments. */
    public String getLocalPath() {
        // For example, path "/d/5" gives "/d/5/index.m3u8".
        return path + "/index.m3u8";
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }
}
