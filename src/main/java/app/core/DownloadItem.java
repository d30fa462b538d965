/*
 * The base for list entries, with a numeric id and a state code. Both are plain fields, so id
 * starts at 0 and state starts at 0, meaning new.
 */
package app.core;

/**
 * Anything the download lists show: a found video, an m3u8 task, a video download record. Each
 * has an id and a state (0 new, 4 finished, 5 downloading, 6 waiting/paused/failed, 9 file error).
 */
public abstract class DownloadItem {
    public long id;
    public int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
