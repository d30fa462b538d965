/*
 * Keeps one Report per key with the latest state, size and path; a report is created on the first
 * call for its key and removed by the one-argument form. The two-value form keeps the stored path,
 * so a path given once survives later size updates. getAddress asks VideoInfoStore and turns a
 * missing entry or page url into an empty string.
 */
package app.core;

import java.util.HashMap;

/**
 * The download reporter: keeps, per task key, the last reported state, size and path, and finds
 * the page address a video source was found on.
 */
public class UrlResolver {

    public static class Report {
        public int state;
        public long size;
        public String path;
    }

    public final VideoInfoStore videoInfoStore;
    public final HashMap<String, Report> reports = new HashMap<>();

    public UrlResolver(VideoInfoStore videoInfoStore) {
        this.videoInfoStore = videoInfoStore;
    }

    /** The task is gone: its report is dropped. */
    public synchronized void report(String key) {
        reports.remove(key);
    }

    public synchronized void report(String key, int state, long size) {
        Report report = reports.get(key);
        // With no earlier report, the path starts as null.
        report(key, state, size, report == null ? null : report.path);
    }

    public synchronized void report(String key, int state, long size, String path) {
        Report report = reports.get(key);
        if (report == null) {
            report = new Report();
            reports.put(key, report);
        }
        report.state = state;
        report.size = size;
        report.path = path;
    }

    /** The page address the video at sourceUrl was found on, or "" when none is known. */
    public String getAddress(String sourceUrl) {
        VideoInfo info = videoInfoStore.findBySource(sourceUrl);
        return info == null || info.getPageUrl() == null ? "" : info.getPageUrl();
    }
}
