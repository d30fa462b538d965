/*
 * Robolectric tests drive the main activity through its intro pager, home grid, search box, launch
 * URIs, side drawer and the add and delete site dialogs, checking attached fragments, started
 * intents and toasts. Every test builds the activity through start, which first stores whether the
 * intro should show and then runs the main looper so fragment transactions are committed. openHome
 * then closes the VIP page that covers home on the first resume. Grid rows are bound by hand
 * through the adapter and found by site name, so clicks reach the adapter's own listeners. Ad
 * slots and click-guard history are held in static collections, so they are cleared before each
 * test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vividapplab.smooth.flight.browser2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Intro, home grid and search, home drawer, adding and deleting sites; from the main activity. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before each test and is also called by hand between launches within one test, since
     * static state outlives a single activity.
     */
    @Before
    public void resetSlots() {
        AdManager.slots.clear();
        // Clearing both keeps clicks and ad slots recorded by an earlier activity from changing
        // how the next one behaves.
        ClickGuard.lastClicks.clear();
    }

    /**
     * The intro flag is stored before the activity is built because setup runs inside
     * buildActivity and reads it there. Idling afterwards flushes posted work such as fragment
     * commits, so callers can look up fragments at once.
     */
    private static VideoDownloadActivity start(Intent intent, boolean intro) {
        new WallState(RuntimeEnvironment.getApplication()).setEnabled(intro);
        VideoDownloadActivity activity = Robolectric.buildActivity(VideoDownloadActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns the first attached fragment of the given type, or null when none is attached. Tests
     * rely on the null to prove that a screen has been removed.
     */
    private static <T extends Fragment> T find(VideoDownloadActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Home with the one-time VIP offer page (over it on the first resume) closed by back. */
    private static HomeFragment openHome(VideoDownloadActivity activity) {
        // Fails early if the VIP page is not on top, so the back press below closes that page and
        // not home itself.
        assertNotNull(find(activity, VipFragment.class));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        HomeFragment home = find(activity, HomeFragment.class);
        assertTrue(home.isReady());
        return home;
    }

    /**
     * Builds a detached row through the adapter's own create and bind calls, so it carries the
     * same click listeners the grid would attach, without the list being laid out.
     */
    private static View row(HomeFragment home, int position) {
        RecyclerView list = home.recyclerView;
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Only items whose data is a VideoSite count, so a header or title row with the same text is
     * skipped. Returns -1 when no site matches, which tests use to prove a deletion or a rejected
     * add.
     */
    private static int position(HomeFragment home, String siteName) {
        List<ListItem> items = ((DownloadAdapter) home.recyclerView.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).data instanceof VideoSite && siteName.equals(items.get(i).title)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Idles first so the navigation to the web fragment is committed, then reads one of its launch
     * arguments, URL_KEY for an address or SEARCH_KEY for a search term.
     */
    private static String openedUrl(VideoDownloadActivity activity, String key) {
        ShadowLooper.idleMainLooper();
        VideoWebFragment web = find(activity, VideoWebFragment.class);
        assertNotNull(web);
        return web.getArguments().getString(key);
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds in all, and idles the main
     * looper each time so results posted from background work are delivered. The final assert
     * fails the test if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Text of the latest toast, or null when none has been shown since the last reset.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }


    @Test
    public void introAutoClosesOnItsLastPageIntoHomeAndStaysOff() {
        VideoDownloadActivity activity = start(null, true);
        NewbieFragment intro = find(activity, NewbieFragment.class);
        // Three intro pages; the done button stays hidden until the last one.
        assertEquals(3, intro.pagerAdapter.getPageCount());
        assertEquals(View.INVISIBLE, intro.doneButton.getVisibility());

        // Landing on the last page starts the auto-close. Home is still absent at 1900 ms and
        // present after 2100 ms, so the close happens between the two.
        intro.pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, intro.doneButton.getVisibility());
        ShadowLooper.idleMainLooper(1900, MILLISECONDS);
        assertNull(find(activity, HomeFragment.class));
        ShadowLooper.idleMainLooper(200, MILLISECONDS);

        assertNotNull(find(activity, HomeFragment.class));
        assertNull(find(activity, NewbieFragment.class));
        // Finishing the intro clears the stored flag, so a newly built activity opens straight
        // into home.
        assertFalse(activity.getWallState().isEnabled());
        assertNotNull(find(Robolectric.buildActivity(VideoDownloadActivity.class).setup().get(), HomeFragment.class));
    }

    @Test
    public void withoutVideoSitesTheIntroHasTwoPagesAndBackGoesToTheStartPageLeavingTheIntroOn() {
        // commit writes synchronously, so the preference is stored before the activity reads it
        // while it is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("browser", 0).edit()
                .putBoolean("video_sites_enabled", false).commit();
        VideoDownloadActivity activity = start(null, true);
        NewbieFragment intro = find(activity, NewbieFragment.class);
        assertEquals(2, intro.pagerAdapter.getPageCount());
        intro.pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, intro.doneButton.getVisibility());

        // Back from the intro goes to the start page without finishing it, so the flag stays on
        // and a new activity shows the intro again.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNotNull(find(activity, StartFragment.class));
        assertTrue(activity.getWallState().isEnabled());
        assertNotNull(find(Robolectric.buildActivity(VideoDownloadActivity.class).setup().get(), NewbieFragment.class));
    }


    @Test
    public void gridListsTheBundledSitesAndATapOpensTheSiteInTheBrowser() {
        VideoDownloadActivity activity = start(null, false);
        // A download item is put in state 5 before home opens, so the list includes the
        // downloading row that follows the header.
        VideoDownloadItem running = new VideoDownloadItem();
        running.setVideoId(7);
        running.setTitle("clip.mp4");
        activity.getDownloadItemStore().updateState(running, 5);
        HomeFragment home = openHome(activity);
        home.videoSiteController.refresh();

        List<Integer> types = new ArrayList<>();
        for (ListItem item : ((DownloadAdapter) home.recyclerView.getAdapter()).getItems()) {
            types.add(item.type);
        }
        // header + downloading row, then per category: (space) title, sites; footer
        assertEquals(Arrays.asList(3, 2, 6, 4, 8, 8, 6, 4, 8, 6, 4, 8, 10), types);
        // With four spans, a site cell (type 8 at position 4) takes one column and a title row
        // (type 4 at position 3) takes all four, so sites sit four to a line under full-width
        // titles.
        GridLayoutManager grid = (GridLayoutManager) home.recyclerView.getLayoutManager();
        assertEquals(4, grid.getSpanCount());
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(4));
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(3));

        row(home, position(home, "ShortsBox")).performClick();
        assertEquals("https://shortsbox.example/", openedUrl(activity, "URL_KEY"));
    }

    @Test
    public void anOutSiteOpensOutsideTheApp() {
        // This site is opened through an external ACTION_VIEW intent for its address, and no
        // in-app web fragment is added.
        VideoDownloadActivity activity = start(null, false);
        HomeFragment home = openHome(activity);
        row(home, position(home, "MusicApp")).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://music.tunes.example/"), intent.getData());
        assertNull(find(activity, VideoWebFragment.class));
    }

    @Test
    public void theSearchBoxOpensTheTypedAddress() {
        VideoDownloadActivity activity = start(null, false);
        HomeFragment home = openHome(activity);
        home.searchEditText.setText(" example.com/page ");
        home.searchEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com/page", openedUrl(activity, "URL_KEY"));
    }

    @Test
    public void launchUrisWithHttpsOrKeywordOpenInTheBrowser() {
        // An https launch URI opens as an address. The keyword scheme passes its host "cats" as a
        // search term. A plain http URI opens no web fragment at all.
        VideoDownloadActivity https = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://a.example/x")), false);
        assertEquals("https://a.example/x", openedUrl(https, "URL_KEY"));

        // @Before runs only once per test, so the static state is reset by hand before each
        // further launch.
        resetSlots();
        VideoDownloadActivity keyword = start(new Intent(Intent.ACTION_VIEW, Uri.parse("keyword://cats")), false);
        assertEquals("cats", openedUrl(keyword, "SEARCH_KEY"));

        resetSlots();
        VideoDownloadActivity other = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.example/x")), false);
        assertNull(find(other, VideoWebFragment.class));
    }

    @Test
    public void findSiteByUrlMatchesOnTheExactAuthorityOnly() {
        HomeFragment home = openHome(start(null, false));
        // Path and query are ignored, but the authority must match exactly: an added port, a
        // different letter case or a missing leading label all give null, and so does an empty
        // string.
        assertEquals("ClipHub", home.findSiteByUrl("http://www.cliphub.example/watch/9?x=1").getName());
        assertNull(home.findSiteByUrl("https://www.cliphub.example:8443/"));
        assertNull(home.findSiteByUrl("https://WWW.cliphub.example/"));
        assertNull(home.findSiteByUrl("https://cliphub.example/"));
        assertNull(home.findSiteByUrl(""));
    }


    /** The drawer slides while it is drawn: run its frames. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms steps, about one second of frames, each followed by computeScroll so the
        // drawer's scroller moves on and the slide completes.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerOpensFromTheMenuAndItsItemsStartTheirScreens() {
        VideoDownloadActivity activity = start(null, false);
        HomeFragment home = openHome(activity);
        View root = home.getView();
        DrawerLayout drawer = root.findViewById(R.id.drawer_layout);
        ImageView vip = root.findViewById(R.id.vip_layout);
        // The VIP icon starts gray and the debug item is hidden when debug mode is off.
        assertEquals(R.drawable.vip_gray, shadowOf(vip.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, root.findViewById(R.id.nav_debug).getVisibility());

        // The subscription is set before the drawer opens; the icon reads golden once the drawer
        // is open.
        activity.setSubscribed(true);
        root.findViewById(R.id.menu_item).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(R.drawable.vip_golden, shadowOf(vip.getDrawable()).getCreatedFromResId());
        // Back closes only the drawer; home stays attached.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNotNull(find(activity, HomeFragment.class));

        root.findViewById(R.id.nav_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.nav_upgrade).performClick();
        assertEquals(IntentFactory.premiumActivityClass().getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.nav_feedback).performClick();
        // Feedback starts a SENDTO intent with a mailto address rather than an activity of the
        // app.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // Rate shows its dialog through the fragment manager under a tag, so the looper is idled
        // before the lookup.
        root.findViewById(R.id.nav_rate).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getFragmentManager().findFragmentByTag("tag_rate_fragment") instanceof RateDialog);
    }

    @Test
    public void theDebugItemShowsOnlyInDebugMode() {
        // Debug mode is written to settings before the activity is built, so home shows the debug
        // item in its drawer.
        new Settings(RuntimeEnvironment.getApplication()).setDebugMode(true);
        VideoDownloadActivity activity = start(null, false);
        View debug = openHome(activity).getView().findViewById(R.id.nav_debug);
        assertEquals(View.VISIBLE, debug.getVisibility());
        debug.performClick();
        assertEquals(IntentFactory.getDebugClass().getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }


    /**
     * Collects EditText views depth-first in child order, so in the add dialog the first field is
     * the name and the second is the address.
     */
    private static List<EditText> inputs(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                inputs(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void addSite(HomeFragment home, String name, String url) {
        // The footer is the last adapter item; clicking it opens the add-site dialog, whose
        // positive button submits the two fields.
        int footer = home.recyclerView.getAdapter().getItemCount() - 1;
        row(home, footer).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = inputs(dialog.getWindow().getDecorView(), new ArrayList<>());
        fields.get(0).setText(name);
        fields.get(1).setText(url);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addingASiteToastsAndRefreshesTheGridOrToastsItsFailure() throws Exception {
        VideoDownloadActivity activity = start(null, false);
        HomeFragment home = openHome(activity);
        addSite(home, "My clips", "https://myclips.example/");
        await(() -> toast() != null);
        assertEquals(ResourceUtil.getString(activity, R.string.common_success), toast());
        assertTrue(position(home, "My clips") > 0);

        ShadowToast.reset();
        addSite(home, "Again", "https://myclips.example/");
        await(() -> toast() != null);
        assertEquals(ResourceUtil.getString(activity, R.string.common_failed), toast());
        assertEquals(-1, position(home, "Again"));
    }

    @Test
    public void addRequestFailsForAnEmptyNameOrANonWebAddress() {
        // Each request is run directly with a null argument and its result code is read
        // afterwards.
        SiteRepository sites = new SiteRepository(RuntimeEnvironment.getApplication());
        int[] codes = new int[3];
        String[][] cases = {{"", "https://x.example/"}, {"X", "ftp://x.example/"}, {"X", "x.example"}};
        for (int i = 0; i < cases.length; i++) {
            AddSiteResult add = new AddSiteResult(sites, cases[i][0], cases[i][1], null);
            add.run(null);
            codes[i] = add.getCode();
        }
        // An empty name, a non-web scheme and an address without a scheme all give code 2, and
        // nothing is stored, so the four sites remain.
        assertEquals("[2, 2, 2]", Arrays.toString(codes));
        assertEquals(4, sites.getSites().size());
    }

    @Test
    public void deleteAsksThenRefusesAPrivateSiteAndDeletesAnotherOne() throws Exception {
        VideoDownloadActivity activity = start(null, false);
        HomeFragment home = openHome(activity);

        // A long press asks for confirmation first. For this site, confirming closes the dialog,
        // shows the refusal tip and keeps the row.
        row(home, position(home, "ClipHub")).performLongClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.confirmButton.performClick();
        assertFalse(confirm.isShowing());
        assertEquals(ResourceUtil.getString(activity, R.string.Not_Delete_Video_Site_Tip), toast());
        assertTrue(position(home, "ClipHub") >= 0);

        ShadowToast.reset();
        // Confirming for another site deletes it asynchronously, and the repository drops from
        // four sites to three.
        row(home, position(home, "ShortsBox")).performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        await(() -> toast() != null);
        assertEquals(ResourceUtil.getString(activity, R.string.common_success), toast());
        assertEquals(-1, position(home, "ShortsBox"));
        assertEquals(3, activity.getSiteRepository().getSites().size());
    }

    @Test
    public void onlyResultCodesZeroAndTwoAreActedOn() {
        VideoDownloadActivity activity = start(null, false);
        HomeFragment home = openHome(activity);
        // A result with code 1 is ignored with no toast, while FAILED shows the failed toast; the
        // other two arguments may be null.
        DeleteSiteResult other = activity.getSiteRequests().deleteSite();
        other.code = 1;
        home.onResultReceived(other, null, null);
        assertNull(toast());
        other.code = RequestResult.FAILED;
        home.onResultReceived(other, null, null);
        assertEquals(ResourceUtil.getString(activity, R.string.common_failed), toast());
    }
}
