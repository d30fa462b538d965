/*
 * Reads the JSON entries of a page answer, matched by their "url" field, and produces VideoInfo
 * objects backed by the store. getVideos builds the list for a page and creates and stores videos
 * where needed. fillVideos instead completes videos the caller already holds. fill only writes
 * fields that are still empty, so data already on a video wins over the answer.
 */
package app.core;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns a page's parsed answer into VideoInfo items, stored in the VideoInfoStore (which gives
 * them their ids). A video already stored for the same page and source is reused.
 */
public class VideoParser {

    public final VideoInfoStore store;

    public VideoParser(VideoInfoStore store) {
        this.store = store;
    }

    public ArrayList<VideoInfo> getVideos(TaskResult result) {
        ArrayList<VideoInfo> videos = new ArrayList<>();
        // Anything other than a DownloadQuery with status 0 gives an empty list, never null.
        if (!(result instanceof DownloadQuery) || result.getStatus() != 0) {
            return videos;
        }
        DownloadQuery query = (DownloadQuery) result;
        // Loops over a snapshot taken here, so changes made to query.entries during the loop do
        // not disturb the iteration.
        for (JSONObject entry : new ArrayList<>(query.entries)) {
            String source = entry.optString("url");
            // optString returns an empty string when there is no url, so such entries are skipped.
            if (source.isEmpty()) {
                continue;
            }
            VideoInfo info = store.findBySource(source);
            // A stored video is reused only when its page matches this query; otherwise a new one
            // is made and added, and the store gives it a fresh id.
            if (info == null || !query.getUrl().equals(info.getPageUrl())) {
                info = new VideoInfo();
                info.setSourceUrl(source);
                info.setPageUrl(query.getUrl());
                fill(info, entry);
                store.add(info);
            }
            videos.add(info);
        }
        return videos;
    }

    /**
     * Completes the given videos from the page's answer (the entry with the same source) and
     * stores them; null items are dropped.
     */
    public void fillVideos(DownloadQuery query, ArrayList<VideoInfo> videos) {
        Iterator<VideoInfo> iterator = videos.iterator();
        while (iterator.hasNext()) {
            VideoInfo info = iterator.next();
            if (info == null) {
                iterator.remove();
                continue;
            }
            // The query's page address always overwrites any page the video had.
            info.setPageUrl(query.getUrl());
            for (JSONObject entry : new ArrayList<>(query.entries)) {
                // Every entry with this source is applied in order: title, cover and format keep
                // the first non-empty value, while type takes the last entry that has one.
                if (entry.optString("url").equals(info.getSourceUrl())) {
                    fill(info, entry);
                }
            }
            // add gives an id to videos with id 0 and otherwise replaces the stored video with the
            // same id.
            store.add(info);
        }
    }

    public final void fill(VideoInfo info, JSONObject entry) {
        if (ResourceUtil.isEmpty(info.getTitle())) {
            info.setTitle(entry.optString("title"));
        }
        if (ResourceUtil.isEmpty(info.getCoverUrl())) {
            info.setCoverUrl(entry.optString("cover"));
        }
        if (ResourceUtil.isEmpty(info.getFormat())) {
            // When the entry has no format, "mp4" is used, which later sends the video down
            // VideoInfoPopup's file route rather than the m3u8 route.
            info.setFormat(entry.optString("format", "mp4"));
        }
        if (entry.has("type")) {
            info.setType(entry.optInt("type"));
        }
    }
}
