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
        PageRequest request = pageRequests.get(url);
        if (request == null) {
            request = new PageRequest(url);
            pageRequests.put(url, request);
        }
        return request;
    }

    public synchronized VideoRequest getVideoRequest(String url) {
        VideoRequest request = videoRequests.get(url);
        if (request == null) {
            request = new VideoRequest(url);
            videoRequests.put(url, request);
        }
        return request;
    }

    public synchronized DownloadQuery getDownloadQuery(String url) {
        DownloadQuery query = downloadQueries.get(url);
        if (query == null) {
            query = new DownloadQuery(url);
            downloadQueries.put(url, query);
        }
        return query;
    }

    /** The player's name for getDownloadQuery. */
    public DownloadQuery forUrl(String url) {
        return getDownloadQuery(url);
    }

    /** The script fetched for the url, or null when it has not been fetched. */
    public synchronized String getDirectory(String url) {
        VideoRequest request = videoRequests.get(url);
        return request == null ? null : request.getScript();
    }
}
