/*
 * Runs the main activity more than once in a test to see what outlives it: a site added through
 * the home grid's dialog, a download fetched from a local HTTP server by the download service, and
 * the home fragment across a rotation. start builds the activity as the launcher would, with fresh
 * ad slots, and the helpers build list rows by hand and poll the main looper until background work
 * shows up. The last test only asks the package manager which activity the manifest's filters map
 * browsable links to.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.vividapplab.smooth.flight.browser2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/** Saved data outlives a restart and a rotation; launch links reach the main activity. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {
    /**
     * The Robolectric application shared by every activity in a test; its shadow also queues the
     * services they start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The main activity as the launcher starts it, its VIP offer closed by back. */
    private ActivityController<VideoDownloadActivity> start() {
        // AdManager.slots is static and outlives activities. Clearing it gives the new activity
        // unshown feature slots, so the VIP offer appears again and the back below has an offer to
        // close.
        AdManager.slots.clear();
        new WallState(app).setEnabled(false);
        ActivityController<VideoDownloadActivity> controller = Robolectric.buildActivity(VideoDownloadActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The idle before back lets the offer appear first; the idle after lets its dismissal
        // settle.
        controller.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static HomeFragment home(VideoDownloadActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static View row(RecyclerView list, int position) {
        // Builds and binds a holder straight from the adapter, so a row can be clicked without the
        // list laying it out; position must be below getItemCount.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Whether the grid shows the site addSite adds. */
    private static boolean showsSite(HomeFragment home) {
        // Reads the adapter's data rather than drawn rows, so it works before the grid lays out.
        return ((DownloadAdapter) home.recyclerView.getAdapter()).getItems().stream()
                .anyMatch(item -> item.data instanceof VideoSite && "My clips".equals(item.title));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s in all; idling the main looper each round lets
        // results posted from background threads take effect, and the last assert fails the test
        // if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Adds a site through the grid's add row and its dialog. */
    private static void addSite(HomeFragment home) throws InterruptedException {
        // The grid's last item is its add row.
        row(home.recyclerView, home.recyclerView.getAdapter().getItemCount() - 1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view wraps a group whose first two children are the name and address
        // fields.
        ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("My clips");
        ((EditText) fields.getChildAt(1)).setText("https://myclips.example/");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new site may appear only after background work, so the grid is polled instead of
        // checked once.
        await(() -> showsSite(home));
    }

    @Test
    public void aRestartShowsTheAddedSiteAndTheFinishedDownloadWhichPlays() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below; the handler answers
        // with a 500-byte body of zeros and a matching length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.mp4", ex -> {
            ex.sendResponseHeaders(200, 500);
            ex.getResponseBody().write(new byte[500]);
            ex.close();
        });
        server.start();
        ActivityController<VideoDownloadActivity> first = start();
        VideoDownloadActivity main = first.get();
        addSite(home(main));
        VideoInfo info = new VideoInfo();
        info.setSourceUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/a.mp4");
        main.requestDownload(main.getVideoInfoStore().add(info), BusinessIds.get());
        // Robolectric records started services without running them, so each one is built and
        // given one start command by hand until none is left.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(VideoDownloadService.class, started).create().startCommand(0, 0);
        }
        // The download runs outside this thread, so the item store is polled until the item's
        // state is 4.
        await(() -> main.getDownloadItemStore().find(info.getId()).getState() == 4);
        server.stop(0);
        // Destroying the first activity means the second start has to read the site and the
        // download back from storage.
        first.pause().stop().destroy();

        VideoDownloadActivity again = start().get();
        assertTrue(showsSite(home(again)));
        DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        screen.findViewById(R.id.download_manager_downloaded).performClick();
        row(screen.finishedList.recyclerView, 0).performClick();
        // The play intent points at video/download/<id> under the files dir, so the download was
        // saved under the item's id.
        assertEquals(Uri.fromFile(new File(again.getFilesDir(), "video/download/" + info.getId())),
                shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void aRotationKeepsTheActivityItsOpenPageAndAnAddedSite() throws Exception {
        ActivityController<VideoDownloadActivity> controller = start();
        HomeFragment home = home(controller.get());
        addSite(home);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // assertSame holds only if the activity takes the rotation itself; a recreated activity
        // would bring a new fragment.
        assertSame(home, home(controller.get()));
        assertTrue(showsSite(home));
    }

    @Test
    public void httpsAndKeywordLinksResolveToTheMainActivity() {
        // Both an https address and the keyword scheme must match the main activity's intent
        // filters; resolveActivity reads them from the manifest.
        for (String link : new String[]{"https://a.example/x", "keyword://cats"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            assertEquals(VideoDownloadActivity.class.getName(),
                    app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        }
    }
}
