/*
 * Runs video detection and download for one browser page, driven mostly by handleMessage. A
 * page-start or url-change message clears the matched site; once progress passes 80, the url is
 * locked into pageUrl, onUrlChanged matches a configured site and picks its video and ad rules,
 * and timing and automatic downloads begin. Later messages from the page's JavaScript, the bottom
 * toolbar and the download service act on that shared state and report through the
 * DetectorCallback, while background video requests answer through onResult. Most actions first
 * check canDetect, so they do nothing until a site has been matched.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.vividapplab.smooth.flight.browser2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoWebPresenter extends BasePresenter {
    /**
     * The constructor's callback cast to DetectorCallback; construction throws ClassCastException
     * for any other callback type.
     */
    public DetectorCallback callback;
    /**
     * Null until onUrlChanged matches a site, and set back to null on page start or navigation,
     * which turns canDetect off.
     */
    public SiteConfig currentSite;
    /**
     * Rule matched against the page url in onUrlChanged; page start does not clear it, so hasVideo
     * also checks currentSite.
     */
    public SiteRule videoRule;
    /**
     * First ad rule of the matched site, taken without checking the url.
     */
    public SiteRule adRule;
    /**
     * Url locked in when progress first passes 80 after a change; empty while a new page is
     * loading.
     */
    public String pageUrl;
    /**
     * Url used by download clicks: set to the page url at lock-in and replaced by the url the
     * JavaScript reports as ready.
     */
    public String downloadUrl;
    /**
     * True from page finished until the next page start; the toolbar refresh is ignored while it
     * is false.
     */
    public boolean pageFinished;
    /**
     * Wall-clock millis of the last page start, read by checkStayTime.
     */
    public long pageStartTime;
    /**
     * True from page start or navigation until lock-in, so lock-in happens once per page.
     */
    public boolean pageChanging = false;
    /**
     * Set once the stay passes 30 seconds; it stops notifyTimeUp and checkStayTime until the next
     * page start clears it.
     */
    public boolean timedOut = false;

    public VideoWebPresenter(PresenterHost base, PresenterContract.Callback callback) {
        super(base, callback);
        this.callback = (DetectorCallback) callback;
    }

    @Override
    public void reset() {
        super.reset();
        pageUrl = "";
        pageFinished = false;
    }

    public final void handleDownloadUrl(String url) {
        PageRequest info = activity.getRequestManager().getPageRequest(url);
        // && binds tighter than ||, so this reads (active and status 3) or status 2: a request
        // with status 2 passes even when inactive.
        if (info.isActive() && info.getStatus() == 3 || info.getStatus() == 2) {
            String workdir = activity.getRequestManager().getDirectory(url);
            // Without a known directory the video info is fetched; with one, the directory goes
            // straight to the callback.
            if (TextUtils.isEmpty(workdir)) {
                fetchVideoInfo(url);
            } else {
                callback.onDownloadUrl(workdir);
            }
        }
    }

    // Reduces a host to its main label: the middle part of a three-part host, the first part of a two-part one.
    public final String getMainLabel(String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }

        // Worked cases: "a.b.c" gives "b" and "b.c" gives "b", while "a.b.c.d" or a single label
        // is kept whole; every result is then trimmed and lower-cased.
        String[] arr = host.split("\\.");
        if (arr.length == 3) {
            host = arr[1];
        } else if (arr.length == 2) {
            host = arr[0];
        }
        return host.trim().toLowerCase();
    }

    // Returns the last configured site whose website rule or home host matches the url.
    public SiteConfig findSiteByUrl(String url) {
        // Empty urls and urls without an authority match no site.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        String authority = uri.getAuthority();
        if (TextUtils.isEmpty(authority)) {
            return null;
        }
        // The page host is reduced to its main label so it can be compared with each site's home
        // host reduced the same way.
        authority = getMainLabel(authority);

        SiteConfig matched = null;
        Iterator<VideoSite> iterator = activity.getSiteRepository().getSites().iterator();

        // The outer loop body runs once: the inner loop scans every site and the return then
        // leaves.
        while (true) {
            SiteConfig site;
            String siteHost;
            while (iterator.hasNext()) {
                site = iterator.next();
                // A site with website rules is judged only by its first one through UrlMatcher; a
                // site without any falls back to main-label equality, e.g. page host "a.b.c" and
                // home host "b.c" both give "b" and match.
                List<SiteRule> rules = site.getRules("website", 3);
                if (rules != null && !rules.isEmpty()) {
                    SiteRule rule = rules.get(0);
                    if (rule != null && UrlMatcher.matches(url, rule)) {
                        matched = site;
                    }
                } else {
                    siteHost = site.getHomeUrl();
                    siteHost = Uri.parse(siteHost).getAuthority();
                    if (siteHost != null && !TextUtils.isEmpty(siteHost) && authority.equals(getMainLabel(siteHost))) {
                        matched = site;
                    }
                }
            }
            return matched;
        }
    }

    public final void resetDownloadState(String url) {
        // Status 0 keeps handleDownloadUrl, which needs status 2 or 3, from acting on this url
        // again until the status changes.
        activity.getRequestManager().getPageRequest(url).setStatus(0);
    }

    public final void onUrlChanged(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The site must be matched first: findMatchingRule and findAd read currentSite and are
        // reached only when it is non-null.
        currentSite = findSiteByUrl(url);
        if (currentSite == null) {
            return;
        }

        videoRule = findMatchingRule(url, "video", 0);
        adRule = findAd("ad", 1);
        // Display mode 1 shows the video control even without a matching video rule; in other
        // cases it stays hidden as page start left it.
        if (currentSite.getDisplayMode() == 1) {
            callback.setVideoVisible(true);
        } else if (videoRule != null) {
            callback.setVideoVisible(true);
        }
    }

    public final void refreshAds() {
        // Page start and navigation call this before clearing currentSite, so the check still sees
        // the previous page's site.
        if (!canDetect()) {
            return;
        }

        if (adRule != null) {
            clickAd(adRule.getUrl());
        }

        if (videoRule != null) {
            clickAd(videoRule.getUrl());
        }
    }

    public final void openEditPage(String url) {
        callback.onDownloadRequested("", WebUrlUtil.buildUrl(activity, url));
    }

    public void onDownloadClick(String url) {
        // The click is logged before any check, so ignored or undetectable clicks are still
        // counted.
        Analytics.logEvent(activity, "fun", "click", "web_download_btn");
        if (ResourceUtil.shouldIgnore(url)) {
            return;
        }

        // A ready url reported by the JavaScript replaces a different clicked url.
        if (!TextUtils.isEmpty(downloadUrl) && !url.equals(downloadUrl)) {
            url = downloadUrl;
        }

        try {
            if (!canDetect()) {
                return;
            }

            // With a video already selected, the download starts later: the delayed
            // msg_wait_for_download_dialog_content_show message is handled in handleMessage about
            // 5 seconds on. Otherwise a video rule in mode 0 goes through the Wi-Fi check, and
            // anything else shows the empty notice.
            if (callback.getCurrentVideo() != null) {
                AdManager.getSlot(600012).preload();
                Analytics.logEvent(activity, "fun", "click", String.format("web_%s_download_btn", currentSite.getName()));
                callback.onSiteMatched(currentSite);
                activity.sendEmptyMessageDelayed(R.id.msg_wait_for_download_dialog_content_show, 5000L);
            } else if (videoRule != null && videoRule.getMode() == 0) {
                showWifiDialogThenDownload(url, videoRule.getUrl());
            } else {
                ToastUtil.show(activity, ResourceUtil.getString(activity, R.string.chk_empty));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void notifyTimeUp() {
        // Each handled times-up message calls this again, so the messages repeat until
        // checkStayTime sets timedOut; a callback implementing neither message type gets none.
        if (timedOut) {
            return;
        }

        if (callback instanceof MessageFragment) {
            ((MessageFragment) callback).sendMessage(R.id.msg_web_page_url_times_up);
        } else if (callback instanceof MessageView) {
            ((MessageView) callback).postMessage(R.id.msg_web_page_url_times_up);
        }
    }

    @Override
    public void onResult(TaskResult result, Task task, Object other) {
        // Only a finished (status 0), valid VideoRequest reports its directory; every other result
        // is ignored.
        if (result instanceof VideoRequest) {
            VideoRequest info = (VideoRequest) result;
            if (result.getStatus() == 0) {
                if (!info.isValid()) {
                    return;
                }

                String workdir = activity.getRequestManager().getDirectory(info.getUrl());
                callback.onDownloadUrl(workdir);
            }
        }
    }

    public boolean hasVideo() {
        // Both are needed because videoRule is left over from the previous page until onUrlChanged
        // runs again.
        return currentSite != null && videoRule != null;
    }

    public final void clickAd(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.getRequestManager().getPageRequest(url).trigger();
    }

    public final void downloadVideo(String url, String adUrl) {
        // url keys the parsed download query and adUrl keys the video request.
        if (currentSite == null || activity == null || callback == null) {
            return;
        }

        RequestManager requestManager = activity.getRequestManager();
        VideoParser videoParser = activity.getVideoParser();
        TaskExecutor executor = activity.getTaskExecutor();

        AdManager.getSlot(600012).preload();
        // The tv category always takes the video-request path; other categories use the parsed
        // query when it has status 0 and fall back to a request otherwise.
        if ("tv".equals(currentSite.getCategory())) {
            requestVideo(adUrl, requestManager, executor);
        } else {
            TaskResult query = requestManager.getDownloadQuery(url);
            if (query.getStatus() == 0) {
                ArrayList<VideoInfo> videos = videoParser.getVideos(query);
                if (videos.size() > 0) {
                    startDownload(currentSite, videos);
                } else {
                    ToastUtil.show(activity, ResourceUtil.getString(activity, R.string.chk_empty));
                }
            } else {
                requestVideo(adUrl, requestManager, executor);
            }
        }
    }

    public final void loadAd() {
        // Runs on each times-up message and acts only on the ad rule's url, through
        // handleDownloadUrl.
        if (!canDetect()) {
            return;
        }

        if (adRule != null) {
            handleDownloadUrl(adRule.getUrl());
        }
    }

    public final boolean canDetect() {
        // Requires both a matched site and the activity's own detection switch.
        return currentSite != null && activity.isDetectionEnabled();
    }

    public void handleMessage(Message msg, String url) {
        // Any download-service status message only asks the callback to refresh its download
        // state.
        if (msg.what == R.id.msg_video_download_status_start ||
                msg.what == R.id.msg_video_download_status_complete ||
                msg.what == R.id.msg_video_download_status_fail ||
                msg.what == R.id.msg_video_download_status_pause ||
                msg.what == R.id.msg_video_download_status_cancel ||
                msg.what == R.id.msg_video_download_status_retry ||
                msg.what == R.id.msg_video_download_status_later ||
                msg.what == R.id.msg_video_download_status_need_sdcard ||
                msg.what == R.id.msg_action_video_download_delete ||
                msg.what == R.id.msg_action_video_download_service_over ||
                msg.what == R.id.msg_action_video_download_file_attributes_error) {
            callback.onDownloadStatusChanged();
        }

        if (msg.what == R.id.msg_web_page_on_started) {
            // Order matters: refreshAds runs while currentSite still holds the old page's site,
            // and only then is the site cleared and the view reset to loading, progress 0, hidden
            // video and no selection.
            pageChanging = true;
            pageFinished = false;
            refreshAds();
            currentSite = null;
            pageUrl = "";
            pageStartTime = System.currentTimeMillis();
            timedOut = false;
            callback.onLoadingChanged(true);
            callback.onProgressChanged(0);
            callback.setVideoVisible(false);
            callback.onVideoSelected(null);
        }

        if (msg.what == R.id.msg_web_page_on_finished) {
            pageFinished = true;
            callback.onLoadingChanged(false);
        }

        if (msg.what == R.id.msg_web_page_on_changed) {
            // A progress update with a different url while not already changing counts as
            // navigation within the page and restarts detection like a page start, without
            // resetting the start time.
            if (!pageChanging) {
                if (!TextUtils.isEmpty(pageUrl) && !pageUrl.equals(url)) {
                    pageChanging = true;
                    refreshAds();
                    pageUrl = "";
                    currentSite = null;
                }
            }

            int progress = msg.arg1;
            callback.onProgressChanged(progress);
            // Lock-in example: after a start, updates at 70, 85 and 95 lock the url only at 85; at
            // 95 pageChanging is already false.
            if (progress > 80) {
                if (pageChanging) {
                    pageChanging = false;
                    pageUrl = url;
                    downloadUrl = url;

                    onUrlChanged(pageUrl);
                    notifyTimeUp();
                    autoDownloadVideos();
                }
            }
        }

        // Of these four ids, only the parse-success and fetch-success ones have work below; the
        // other two pass through with no effect.
        if (msg.what == R.id.msg_web_page_should_override_url_loading ||
                msg.what == R.id.msg_web_page_js_parsing_address_success ||
                msg.what == R.id.msg_web_page_weather_success ||
                msg.what == R.id.msg_web_on_fetch_video_url_success) {
            // On parse success the video rule's request is set back to status 0 before videos are
            // read from the url's download query.
            if (hasVideo() && msg.what == R.id.msg_web_page_js_parsing_address_success) {
                resetDownloadState(videoRule.getUrl());
            }

            if (msg.what == R.id.msg_web_page_js_parsing_address_success) {
                DownloadQuery query = activity.getRequestManager().getDownloadQuery(url);
                ArrayList<VideoInfo> videos = activity.getVideoParser().getVideos(query);
                if (videos.size() > 0) {
                    startDownload(currentSite, videos);
                } else {
                    ToastUtil.show(activity, ResourceUtil.getString(activity, R.string.chk_empty));
                }
            }

            if (msg.what == R.id.msg_web_on_fetch_video_url_success) {
                // The fetched VideoInfo becomes the selected video, and the video rule's request
                // is reset.
                if (msg.obj instanceof VideoInfo) {
                    VideoInfo info = (VideoInfo) msg.obj;
                    callback.onVideoSelected(info);
                    if (videoRule != null) {
                        resetDownloadState(videoRule.getUrl());
                    }
                }
            }
        }

        if (msg.what == R.id.msg_web_page_js_download_ready) {
            // obj carries the url string the JavaScript bridge sends with this message; the next
            // download click uses it.
            downloadUrl = (String) msg.obj;
            callback.onDownloadReady();
        }

        if (msg.what == R.id.msg_web_page_js_parsing_json_failed || msg.what == R.id.msg_web_page_js_parsing_html_failed) {
            callback.onParseFailed();
        }

        if (msg.what == R.id.msg_web_page_advert_replace_success) {
            // After an ad replacement the ad rule's request is reset to status 0.
            if (adRule != null) {
                resetDownloadState(adRule.getUrl());
            }
        }

        if (msg.what == R.id.msg_web_page_url_times_up) {
            // Runs loadAd first, then sends the next times-up message, then makes the stay check
            // that may end the cycle.
            loadAd();
            notifyTimeUp();
            checkStayTime();
        }

        if (msg.what == R.id.msg_video_web_edit_action) {
            openEditPage((String) msg.obj);
        }

        if (msg.what == R.id.msg_video_bottom_toolbar_refresh) {
            // Refresh is ignored while the page is still loading.
            if (pageFinished) {
                callback.onRefresh();
            }
        }

        if (msg.what == R.id.msg_video_bottom_toolbar_back) {
            callback.onBack();
            msg.arg1 = R.id.msg_mob_message_end;
        }

        if (msg.what == R.id.msg_video_bottom_toolbar_forward) {
            callback.onForward();
        }

        if (msg.what == R.id.msg_video_bottom_toolbar_download) {
            onDownloadClick(url);
        }

        if (msg.what == R.id.msg_wait_for_download_dialog_content_show) {
            // Handles the message onDownloadClick schedules: the selected video seeds the list,
            // and fillVideos then works on that list with the url's download query before
            // startDownload.
            VideoInfo currentVideo = callback.getCurrentVideo();
            DownloadQuery query = activity.getRequestManager().getDownloadQuery(url);
            ArrayList<VideoInfo> videos = new ArrayList<>();
            videos.add(currentVideo);
            activity.getVideoParser().fillVideos(query, videos);
            if (videos.size() > 0) {
                startDownload(currentSite, videos);
            }
        }
    }

    public final void autoDownloadVideos() {
        if (!canDetect()) {
            return;
        }

        // Every position-1 video rule that matches the locked page url is triggered and then
        // passed to handleDownloadUrl, which acts only on status 2 or 3.
        List<SiteRule> items = currentSite.getRules("video", 1);
        for (SiteRule rule : items) {
            if (UrlMatcher.matches(pageUrl, rule)) {
                clickAd(rule.getUrl());
                handleDownloadUrl(rule.getUrl());
            }
        }
    }

    public final void checkStayTime() {
        if (timedOut) {
            return;
        }

        try {
            // While the screen is off it returns without setting timedOut, so the check repeats on
            // later times-up messages; a failure reading the screen state is printed and the check
            // goes on.
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Seconds by integer division: 30900 ms gives 30, which is not over 30, while 31000 ms
        // gives 31 and sets timedOut; the stay event is logged only when a site is matched.
        long stayTime = (System.currentTimeMillis() - pageStartTime) / 1000;
        if (stayTime > 30) {
            if (currentSite != null) {
                Analytics.logEvent(activity, "fun", "show", "web_stay");
            }
            timedOut = true;
        }
    }

    public final void showWifiDialogThenDownload(final String url, final String videoUrl) {
        // On Wi-Fi the download starts at once; otherwise a confirm dialog runs the same two steps
        // on confirm and only dismisses on cancel.
        if (NetworkUtil.isWifiConnected()) {
            callback.onSiteMatched(currentSite);
            downloadVideo(url, videoUrl);
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(activity.getActivityContext());
            dialog.setTitle(R.string.wifi_dialog_title);
            dialog.setMessage(R.string.on_wifi_dialog_content);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onSiteMatched(currentSite);
                    downloadVideo(url, videoUrl);
                    dialog.dismiss();
                }
            });

            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public final void requestVideo(String url, RequestManager requestManager, TaskExecutor executor) {
        VideoRequest info = requestManager.getVideoRequest(url);
        // Marked forced before the status check; status 0 means already resolved, so a known
        // directory is reported and nothing runs, while any other status runs the request with
        // this presenter as listener, answering in onResult.
        info.setForced(true);
        if (info.getStatus() == 0) {
            String workdir = activity.getRequestManager().getDirectory(url);
            if (!TextUtils.isEmpty(workdir)) {
                callback.onDownloadUrl(workdir);
            }
        } else {
            executor.execute(this, info, url);
        }
    }

    public final void startDownload(SiteConfig site, ArrayList<VideoInfo> videos) {
        // Answers that arrive after a new page has cleared the site are dropped.
        if (site == null) {
            return;
        }
        if ("tv".equals(site.getCategory())) {
            // A single tv video of type 1 needs a subscription: subscribers get the list, others
            // are sent to the target activity with from=subscribe_success and the list is not
            // delivered. Other tv lists fall through after preloading.
            if (videos.size() == 1 && videos.get(0).getType() == 1) {
                if (activity.isSubscribed()) {
                    AdManager.getSlot(600012).preload();
                    callback.onVideosFound(site, videos);
                } else {
                    Intent intent = new Intent(activity, IntentFactory.getTargetActivity());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", "subscribe_success");
                    ActivityLauncher.start(activity, intent);
                    callback.onSubscribeSuccess();
                }
                return;
            } else {
                AdManager.getSlot(600012).preload();
            }
        }
        callback.onVideosFound(site, videos);
    }

    public final SiteRule findMatchingRule(String url, String type, int positions) {
        // Needs currentSite set; returns the first rule in list order that matches the url, or
        // null.
        List<SiteRule> items = currentSite.getRules(type, positions);
        if (!items.isEmpty()) {
            for (SiteRule rule : items) {
                if (UrlMatcher.matches(url, rule)) {
                    return rule;
                }
            }
        }

        return null;
    }

    public final SiteRule findAd(String name, int positions) {
        // Takes the first rule of the given name and position without matching the url; null when
        // there are none.
        List<SiteRule> items = currentSite.getRules(name, positions);
        return items.isEmpty() ? null : items.get(0);
    }

    public final void fetchVideoInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        RequestManager requestManager = activity.getRequestManager();
        VideoRequest info = requestManager.getVideoRequest(url);
        // Only status 3 starts a forced request; its answer comes back through onResult.
        if (info.getStatus() == 3) {
            info.setForced(true);
            TaskExecutor executor = activity.getTaskExecutor();
            executor.execute(this, info, url);
        }
    }

    /**
     * Everything the presenter asks of its view; handleMessage and the download paths call these,
     * and notifyTimeUp also checks the same object for MessageFragment or MessageView.
     */
    public interface DetectorCallback extends BaseCallback {
        VideoInfo getCurrentVideo();

        void setVideoVisible(boolean flag);

        void onLoadingChanged(boolean loaded);

        void onSubscribeSuccess();

        void onProgressChanged(int progress);

        void onDownloadUrl(String downloadDir);

        void onDownloadReady();

        void onVideoSelected(VideoInfo item);

        void onSiteMatched(SiteConfig site);

        void onDownloadRequested(String data, String url);

        void onVideosFound(SiteConfig site, ArrayList<VideoInfo> videos);

        void onParseFailed();

        void onRefresh();

        void onBack();

        void onForward();

        void onDownloadStatusChanged();
    }
}
