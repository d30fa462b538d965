package app.core;

/** A video the user played: its id and title. */
public class VideoItem {
    public final long id;
    public final String title;

    public VideoItem(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getId() {
        return id;
    }
}
