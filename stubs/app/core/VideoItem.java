// Stand-in for the video-recommendation SDK's video entry: its id and title.
package app.core;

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
