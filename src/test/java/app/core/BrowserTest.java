/*
 * Drives the browser fragment that the home page opens through msg_show_web_page, simulating page
 * loads by calling the shadow WebView's clients directly. A loopback HttpServer stands in for the
 * site script host: request paths ending in /ad1 get the advert script and all others get the list
 * script. setUp rewrites every rule URL of the ClipHub site to point at that server. Script
 * fetches finish off the main thread, so waitFor polls while advancing the main looper. Static
 * state (AdManager slots, the tutorial flag, wall_state preferences) is set per test, and the
 * slots are cleared in tearDown.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.sun.net.httpserver.HttpServer;
import com.vividapplab.smooth.flight.browser2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The browser page, finding a page's videos, favourites; opened from the home page. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * A watch address that matches the ClipHub video rule; the site's home address matches no
     * video rule.
     */
    private static final String WATCH = "https://www.cliphub.example/watch/42";
    /**
     * Body the server returns for every rule except the ad rule. Tests know it ran by comparing it
     * with the WebView's last evaluated JavaScript.
     */
    private static final String SCRIPT = "window.downloadBridge.onDownloadInfoSuccess(list());";
    private static final String AD_SCRIPT = "replaceAdverts();";
    private HttpServer server;
    private VideoDownloadActivity main;

    @Before
    public void startApp() throws Exception {
        // Page scripts come from a loopback server; the bundled ClipHub rules are pointed at it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/js/", exchange -> {
            // Rule URLs end in type + position, as built in setUp, so only the ad rule at position
            // 1 ends in /ad1.
            byte[] body = (exchange.getRequestURI().getPath().endsWith("/ad1") ? AD_SCRIPT : SCRIPT).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AdManager.getSlot(400007).show(); // the home page's one-time VIP offer is done
        // commit writes the flag to disk at once, before the activity below is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("wall_state", 0).edit().putBoolean("enabled", false).commit();
        main = Robolectric.buildActivity(VideoDownloadActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Rules are edited in place on the objects the repository returns, after start-up, so
        // every later script fetch goes to the loopback server.
        for (SiteRule rule : site("ClipHub").rules) {
            rule.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/js/" + rule.type + rule.position;
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
        // slots is static; clearing it keeps the shown 400007 slot from carrying over into other
        // test classes.
        AdManager.slots.clear();
    }

    private SiteConfig site(String name) {
        for (SiteConfig site : main.getSiteRepository().getSites()) {
            if (site.getName().equals(name)) {
                return site;
            }
        }
        // An unknown site name fails the test with that name as the message.
        throw new AssertionError(name);
    }

    /** The home page opens an address in the browser page (msg_show_web_page). */
    private VideoWebFragment open(String url) {
        main.sendMessage(R.id.msg_show_web_page, url);
        ShadowLooper.idleMainLooper();
        // Returns whatever fragment now fills main_container, cast to the browser fragment.
        return (VideoWebFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The WebView's clients, as a page load calls them. */
    private void load(VideoWebFragment page, String url, int... progress) {
        ShadowWebView web = shadowOf(page.webView);
        // The URL is pushed into history first, so getUrl and goBack see it. onPageStarted and
        // each progress value then follow in order, as in a real load, and idling runs the UI work
        // they post.
        web.pushEntryToHistory(url);
        web.getWebViewClient().onPageStarted(page.webView, url, null);
        for (int p : progress) {
            web.getWebChromeClient().onProgressChanged(page.webView, p);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms and advances the looper by 1 s. There are at most 500 rounds,
        // about five seconds of real time, before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private DownloadJsBridge bridge(VideoWebFragment page) {
        // The bridge the fragment registered under BRIDGE_NAME; tests call its methods the way the
        // page script would.
        return (DownloadJsBridge) shadowOf(page.webView).getJavascriptInterface(CustomWebView.BRIDGE_NAME);
    }

    @Test
    public void loadsSearchShowsProgressAndGoesBackInOrder() {
        VideoWebFragment page = open("https://plain.example/");
        assertEquals("https://plain.example/", page.webView.getUrl());
        load(page, "https://plain.example/", 100);
        page.searchEditText.setText("cute cats");
        // IME_ACTION_GO submits the search box. The text is appended to web_search_url with spaces
        // as '+', so "cute cats" becomes the prefix followed by cute+cats.
        page.searchEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
        String search = main.getString(R.string.web_search_url) + "cute+cats";
        assertEquals(search, page.webView.getUrl());

        load(page, search, 4);
        assertEquals(search, page.searchEditText.getText().toString());
        // A reported progress of 4 shows as 10, while the 60 below is shown unchanged.
        assertEquals(10, page.progressBar.getProgress());
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 60);
        ShadowLooper.idleMainLooper();
        assertEquals(60, page.progressBar.getProgress());
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, search);
        ShadowLooper.idleMainLooper();
        page.bottomToolbar.refresh.performClick();
        // One refresh click causes exactly one reload of the WebView.
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());

        // The static flag is reset so the tutorial message shows the download guide again.
        VideoWebFragment.hasShownTutorial = false;
        // Back: guide, overlay (locked for 5 s), popup, page history, rate dialog, back stack.
        main.sendMessage(R.id.msg_tutorial_download);
        assertTrue(page.downloadGuide.popup.isShowing());
        main.onBackPressed();
        assertFalse(page.downloadGuide.popup.isShowing());
        main.onBackPressed();
        assertTrue(page.loadingLayout.isShowing());
        // The overlay's close icon appears only after 5 s; from then on the back press closes the
        // overlay.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.loadingLayout.getCloseIcon().getVisibility());
        main.onBackPressed();
        assertFalse(page.loadingLayout.isShowing());
        // A null site still opens the popup; advancing 1 s lets its delayed show run.
        page.showPopup(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.videoInfoPopup.isShowing());
        main.onBackPressed();
        assertFalse(page.videoInfoPopup.isShowing());
        // With no overlay left, back goes to the WebView's history.
        main.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        // Back with no history left shows the rate dialog. Dismissing it leaves the page in place,
        // and only the next back returns to the home fragment without finishing the activity.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        DialogFragment rate = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RateFragment");
        rate.dismiss();
        ShadowLooper.idleMainLooper();
        assertSame(page, main.getSupportFragmentManager().findFragmentById(R.id.main_container));
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void backButtonFinishesTheLauncherWhenNoPageIsLeft() {
        // The page is shown without a back stack entry and the rate request flag is set, so the
        // toolbar back button finishes the activity instead of showing a dialog or a home page.
        Preferences.getInstance().putBoolean("MAIN_UI_RATE_REQUEST_ALIVE", true);
        main.showFragment(VideoWebFragment.newInstance(null, "https://plain.example/"), false);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ib_back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void knownSitePageFindsVideosAndDownloadsOne() throws Exception {
        // With the ad rules gone, the list script is the only script fetched, so it is the last
        // one evaluated.
        site("ClipHub").rules.removeIf(rule -> rule.type.equals("ad")); // run by the times-up test
        VideoWebFragment page = open(WATCH);
        load(page, WATCH, 100);
        assertEquals(View.VISIBLE, page.downloadButton.getVisibility());
        // The site's list script is fetched and run in the page.
        ShadowWebView web = shadowOf(page.webView);
        // The script is fetched off the main thread, so waitFor polls until the WebView has
        // evaluated it.
        waitFor(() -> SCRIPT.equals(web.getLastEvaluatedJavascript()));

        // Plays the page script's callback with a list of one video.
        bridge(page).onDownloadInfoSuccess("{\"videos\":[{\"url\":\"https://cdn.cliphub.example/42.mp4\","
                + "\"title\":\"Clip 42\",\"format\":\"mp4\"}]}");
        ShadowLooper.idleMainLooper();
        assertTrue(page.videoInfoPopup.isShowing());
        assertEquals(1, page.videoInfoPopup.videos.size());
        VideoInfo video = page.videoInfoPopup.videos.get(0);
        // The popup holds the same object the video info store keeps under its id, tagged with the
        // watch page it came from.
        assertSame(video, main.getVideoInfoStore().find(video.getId()));
        assertEquals(WATCH, video.getPageUrl());

        ViewGroup row = (ViewGroup) page.videoInfoPopup.listView.getChildAt(0);
        // The second child of the first row starts that video's download.
        row.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Intent request = shadowOf(main).getNextStartedService();
        // Other services may have been started first, so earlier intents are skipped until the
        // download request is found.
        while (!"com.flight.down.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST".equals(request.getAction())) {
            request = shadowOf(main).getNextStartedService();
        }
        // The request carries the item id under download_item_id, and it equals the video's id.
        assertEquals(video.getId(), request.getLongExtra("download_item_id", -1));
    }

    @Test
    public void bridgeAnswersEmptyFailedMalformedAndReady() {
        VideoWebFragment page = open(WATCH);
        load(page, WATCH, 100);
        DownloadJsBridge bridge = bridge(page);
        // An empty video list is answered with the chk_empty toast.
        bridge.onDownloadInfoSuccess("{\"videos\":[]}");
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.chk_empty), ShadowToast.getTextOfLatestToast());

        // The popup must be open for a failure to reach it; the failure sets its status to 12.
        page.showPopup(site("ClipHub"));
        bridge.onDownloadInfoFailed("page error");
        ShadowLooper.idleMainLooper();
        assertEquals(12, page.videoInfoPopup.status);

        ShadowToast.reset();
        // Status 11 is set first, so the move to 12 comes from the malformed answer alone. That
        // answer also sets the page's download query to status 2, shows no toast and leaves no
        // pending callbacks.
        page.videoInfoPopup.setStatus(11);
        bridge.onDownloadInfoSuccess("not json");
        ShadowLooper.idleMainLooper();
        assertEquals(2, main.getRequestManager().getDownloadQuery(WATCH).getStatus());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(12, page.videoInfoPopup.status);
        assertTrue(bridge.pendingCallbacks.isEmpty());

        // The unparsable call is ignored, and the detail address from the valid one becomes the
        // presenter's downloadUrl.
        bridge.readyDownload("{broken");
        bridge.readyDownload("{\"detail\":\"https://www.cliphub.example/watch/42?hd=1\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("https://www.cliphub.example/watch/42?hd=1", page.presenter.downloadUrl);
    }

    @Test
    public void timesUpEveryFiveSecondsRunsTheAdScriptAndLightsTheStarOfASavedPage() throws Exception {
        VideoWebFragment page = open("https://www.cliphub.example/");
        load(page, "https://www.cliphub.example/", 100);
        assertEquals(0, page.bottomToolbar.mode);
        // Loading a page of a known site schedules the times_up message on the activity handler.
        assertTrue(main.handler.hasMessages(R.id.msg_web_page_url_times_up));
        // Before the timer fires, no request has been made for the ad rule's script.
        assertFalse(main.getRequestManager().videoRequests.containsKey(site("ClipHub").getRules("ad", 1).get(0).getUrl()));
        // Advancing 5 s delivers times_up, which fetches and runs the ad script and schedules the
        // next one.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ShadowWebView web = shadowOf(page.webView);
        waitFor(() -> AD_SCRIPT.equals(web.getLastEvaluatedJavascript()));
        assertTrue(main.handler.hasMessages(R.id.msg_web_page_url_times_up));

        main.getSupportFragmentManager().popBackStackImmediate();
        // Popping the page off the back stack removes the pending timer message.
        assertFalse(main.handler.hasMessages(R.id.msg_web_page_url_times_up));
    }

    @Test
    public void collectAddsThePageOnceThenToastsAlreadySaved() {
        String url = "https://news.example/today";
        VideoWebFragment page = open(url);
        page.bottomToolbar.collect.performClick();
        // The dialog has two text fields in view order: 0 is the name and 1 is the address,
        // already filled with the page URL.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(url, editText(dialog.getWindow().getDecorView(), 1).getText().toString());
        editText(dialog.getWindow().getDecorView(), 0).setText("News");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.common_success), ShadowToast.getTextOfLatestToast());
        // The page is saved under its URL with the name entered in the dialog.
        assertEquals("News", main.getSiteRepository().find(url).getName());
        assertEquals(0, page.bottomToolbar.mode);

        page.bottomToolbar.collect.performClick();
        assertEquals(main.getString(R.string.favorites_web_already_add_option), ShadowToast.getTextOfLatestToast());
        // A second click on a saved URL shows a toast and opens no dialog; the latest dialog is
        // still the first one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // another page reached from the saved one can be added in turn
        load(page, "https://news.example/later", 100);
        // The new URL is not saved yet, so collect opens a fresh dialog filled with it.
        page.bottomToolbar.collect.performClick();
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("https://news.example/later", editText(next.getWindow().getDecorView(), 1).getText().toString());
    }

    /** The index-th EditText under the view. */
    private static EditText editText(View view, int index) {
        // Collected depth-first in child order, so the index follows layout order; an index past
        // the end throws.
        ArrayList<EditText> found = new ArrayList<>();
        collect(view, found);
        return found.get(index);
    }

    private static void collect(View view, ArrayList<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void rules_hostLabelSiteMatchVideoRuleTvSubscriptionStayTimeAndAddress() {
        VideoWebFragment page = open("https://plain.example/");
        VideoWebPresenter presenter = page.presenter;
        // Worked cases: www and the last label are dropped and the rest is lower-cased, a two-part
        // host keeps its first part, and a four-part host comes back whole.
        assertEquals("cliphub", presenter.getMainLabel("www.CLIPHUB.example"));
        assertEquals("shortsbox", presenter.getMainLabel("shortsbox.example"));
        assertEquals("a.b.c.d", presenter.getMainLabel("a.b.c.d"));
        // A site with a "website" rule matches by that rule only; one without, by its home host.
        assertSame(site("ClipHub"), presenter.findSiteByUrl("https://m.cliphub.example/x"));
        // A host that only contains the site's domain followed by another suffix matches no site.
        assertNull(presenter.findSiteByUrl("https://cliphub.example.org/"));
        assertSame(site("StreamTV"), presenter.findSiteByUrl("https://www.streamtv.example/live/1"));

        presenter.currentSite = site("ClipHub");
        // The rule at position 0 matches the watch page but not the home page. Its URL ends in
        // /video0 because setUp rewrote it as type plus position.
        assertTrue(presenter.findMatchingRule("https://www.cliphub.example/watch/7", "video", 0).getUrl().endsWith("/video0"));
        assertNull(presenter.findMatchingRule("https://www.cliphub.example/", "video", 0));

        // One paid ("tv", type 1) video: the premium screen unless subscribed, then the list.
        VideoInfo live = new VideoInfo();
        live.setType(1);
        live.setSourceUrl("https://tv.streamtv.example/live/1.m3u8");
        ArrayList<VideoInfo> one = new ArrayList<>();
        one.add(live);
        // A paid video (type 1) on StreamTV without a subscription opens the IntentFactory target
        // with from set to subscribe_success, and no popup is created.
        presenter.startDownload(site("StreamTV"), one);
        Intent premium = shadowOf(main).getNextStartedActivity();
        assertEquals(IntentFactory.getTargetActivity().getName(), premium.getComponent().getClassName());
        assertEquals("subscribe_success", premium.getStringExtra("from"));
        assertNull(page.videoInfoPopup);
        main.setSubscribed(true);
        presenter.startDownload(site("StreamTV"), one);
        assertTrue(page.videoInfoPopup.isShowing());

        // A stay of 29 s leaves timedOut false and one of 31 s sets it, so the limit lies between
        // the two.
        presenter.pageStartTime = System.currentTimeMillis() - 29_000;
        presenter.checkStayTime();
        assertFalse(presenter.timedOut);
        presenter.pageStartTime = System.currentTimeMillis() - 31_000;
        presenter.checkStayTime();
        assertTrue(presenter.timedOut);

        assertEquals("http://example.org/a", WebUrlUtil.buildUrl(main, " example.org/a "));
        assertEquals("https://a.example/x?q=1 2", WebUrlUtil.buildUrl(main, "https://a.example/x?q=1 2"));
    }
}
