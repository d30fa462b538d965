/*
 * A per-url cache of request objects: each getter creates the object from the url on first use and
 * returns the same one afterwards, all under this object's lock.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one PageRequest, VideoRequest and DownloadQuery per url, and, as the directory provider,
 * the script fetched for each url.
 */
public class RequestManager {

    public final Map<String, PageRequest> pageRequests = new HashMap<>();
    public final Map<String, VideoRequest> videoRequests = new HashMap<>();
    public final Map<String, DownloadQuery> downloadQueries = new HashMap<>();

    public synchronized PageRequest getPageRequest(String url) {
        // computeIfAbsent calls the PageRequest(String) constructor only when the url has no
        // entry; a second call for the same url returns the stored instance.
        return pageRequests.computeIfAbsent(url, PageRequest::new);
    }

    public synchronized VideoRequest getVideoRequest(String url) {
        return videoRequests.computeIfAbsent(url, VideoRequest::new);
    }

    public synchronized DownloadQuery getDownloadQuery(String url) {
        return downloadQueries.computeIfAbsent(url, DownloadQuery::new);
    }

    /** The script fetched for the url, or null when it has not been fetched. */
    public synchronized String getDirectory(String url) {
        // Looks only at video requests already made and never creates one, so a url not seen
        // before yields null.
        VideoRequest request = videoRequests.get(url);
        return request == null ? null : request.getScript();
    }
}
