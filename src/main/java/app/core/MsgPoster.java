/*
 * Callbacks a page implements for request results and for video-site refreshes of a given type.
 */
package app.core;

/** A page that takes the results of site requests and the video-site refreshes. */
public interface MsgPoster {

    /** Called on the main thread once the request has run. */
    void onResultReceived(RequestResult result, RequestInfo reqInfo, Object extra);

    void refreshVideoSites(int type);
}
