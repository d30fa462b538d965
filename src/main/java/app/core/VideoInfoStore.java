/*
 * Keeps the videos in memory after loading them once from a JSON file, hands out increasing ids
 * and rewrites the whole file on every add. Every public method synchronizes on the store, so id
 * assignment and list changes from different threads do not interleave. Lookups are linear scans
 * over the list.
 */
package app.core;

import java.io.File;
import java.util.ArrayList;

/**
 * The videos found on pages, kept in videos.json in the given folder. add gives each new video
 * its id, going on from the highest saved one.
 */
public class VideoInfoStore {
    public final ArrayList<VideoInfo> videos = new ArrayList<>();
    public final File file;
    /**
     * The highest id loaded or added; it starts at 0, so with an empty file the first new video
     * gets id 1.
     */
    public long lastId;

    public VideoInfoStore(File dir) {
        file = new File(dir, "videos.json");
        videos.addAll(JsonIo.load(file, VideoInfo::new));
        for (VideoInfo info : videos) {
            lastId = Math.max(lastId, info.getId());
        }
    }

    public synchronized VideoInfo add(VideoInfo info) {
        if (info.getId() == 0) {
            // Id 0 means unassigned; for example, with saved ids 3 and 7 the next new video gets
            // 8.
            info.setId(++lastId);
        } else {
            // Raising lastId keeps later new ids from colliding with an id supplied from outside.
            lastId = Math.max(lastId, info.getId());
            VideoInfo old = find(info.getId());
            if (old != null) {
                videos.remove(old);
            }
        }
        // The video is appended, so a replaced entry moves to the end of the list.
        videos.add(info);
        JsonIo.save(file, videos);
        return info;
    }

    public synchronized VideoInfo find(long id) {
        for (VideoInfo info : videos) {
            if (info.getId() == id) {
                return info;
            }
        }
        return null;
    }

    /** The videos found on the page the query belongs to. */
    public synchronized ArrayList<VideoInfo> find(DownloadQuery query) {
        ArrayList<VideoInfo> list = new ArrayList<>();
        for (VideoInfo info : videos) {
            // An exact string match on the page address; videos with no page are never returned.
            if (info.getPageUrl() != null && info.getPageUrl().equals(query.getUrl())) {
                list.add(info);
            }
        }
        return list;
    }

    /** The first video whose bytes are at sourceUrl, or null. */
    public synchronized VideoInfo findBySource(String sourceUrl) {
        for (VideoInfo info : videos) {
            if (info.getSourceUrl() != null && info.getSourceUrl().equals(sourceUrl)) {
                return info;
            }
        }
        return null;
    }
}
