/*
 * Implements every DetectorCallback method as a default that forwards to one of this interface's
 * own abstract methods. A page that implements it therefore writes only the page-side methods and
 * onResult. Each forward is one-to-one and adds no logic, so arguments pass through unchanged. For
 * example, onSiteMatched's SiteConfig goes to showPopup, which compiles only because SiteConfig is
 * assignable to FavoriteItem.
 */
package app.core;

import java.util.ArrayList;

/**
 * What the browser page does, under its own names; each DetectorCallback call of the presenter is
 * mapped onto one of them.
 */
public interface VideoWebListener extends VideoWebPresenter.DetectorCallback {

    VideoInfo getVideoInfo();

    void setDownloadButtonState(boolean enabled);

    void setLoading(boolean loading);

    void sendJsDelayed(String js);

    void shakeCheckButton();

    void setVideoInfo(VideoInfo videoInfo);

    void showPopup(FavoriteItem item);

    void loadUrl(String search, String url);

    void showDownloadInfo(FavoriteItem item, ArrayList<VideoInfo> videoList);

    void showInfoPopup();

    void reload();

    void goBackOrExit();

    void goForward();

    void hideBottomToolbar();

    void dismissPopup();

    /** The outcome of a request made for the page, such as adding it to the favourites. */
    void onResult(ApiRequest res, RequestContext context, Object object);

    @Override
    default VideoInfo getCurrentVideo() {
        return getVideoInfo();
    }

    @Override
    default void setVideoVisible(boolean flag) {
        setDownloadButtonState(flag);
    }

    @Override
    default void onLoadingChanged(boolean loaded) {
        // The boolean is passed through unchanged, with no inversion between the callback's
        // "loaded" and the page's "loading".
        setLoading(loaded);
    }

    @Override
    default void onSubscribeSuccess() {
        dismissPopup();
    }

    @Override
    default void onDownloadUrl(String downloadDir) {
        // The string is handed on as the script that sendJsDelayed sends.
        sendJsDelayed(downloadDir);
    }

    @Override
    default void onDownloadReady() {
        shakeCheckButton();
    }

    @Override
    default void onVideoSelected(VideoInfo item) {
        setVideoInfo(item);
    }

    @Override
    default void onSiteMatched(SiteConfig site) {
        showPopup(site);
    }

    @Override
    default void onDownloadRequested(String data, String url) {
        // The order is kept: data becomes loadUrl's search argument and url its address.
        loadUrl(data, url);
    }

    @Override
    default void onVideosFound(SiteConfig site, ArrayList<VideoInfo> videos) {
        // The same list reference is handed on, so the page sees whatever the caller later does to
        // it.
        showDownloadInfo(site, videos);
    }

    @Override
    default void onParseFailed() {
        showInfoPopup();
    }

    @Override
    default void onRefresh() {
        reload();
    }

    @Override
    default void onBack() {
        goBackOrExit();
    }

    @Override
    default void onForward() {
        goForward();
    }

    @Override
    default void onDownloadStatusChanged() {
        hideBottomToolbar();
    }
}
