/*
 * Runs video downloads end to end: a loopback HttpServer serves byte arrays from the files map
 * (404 for unknown paths) and a /slow.mp4 handler that stops mid-transfer until the release latch
 * opens. The app only records service starts, so tests run each recorded intent by hand through
 * Robolectric.buildService. A receiver placed first in main.receivers records the what and arg2 of
 * every bus message, so tests can check order and error codes. Items take the numeric states 4
 * once complete, 5 while transferring, 6 after pause, failure or later, and 9 after a size
 * mismatch. Other tests call VideoDownloadManager, the m3u8 presenter and the download manager
 * screen directly.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.vividapplab.smooth.flight.browser2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Video file downloads, m3u8 tasks and the download manager, from the main activity. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Prefix of plain file download actions, followed by REQUEST, PAUSE, RETRY, CANCEL, DELETE or
     * LATER. m3u8 requests use a different prefix.
     */
    private static final String PREFIX = "com.flight.down.ACTION_SERVICE_VIDEO_DOWNLOAD_";

    private HttpServer server;
    /**
     * Opened once, by a test or at the latest in tearDown, so a blocked /slow.mp4 handler finishes
     * and does not outlive its test.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Maps each request path to its body. Removing a key makes that path answer 404, which is how
     * a failing source is made.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private VideoDownloadActivity main;
    private VideoDownloadManager manager;
    /** what and arg2 of every message on the bus. */
    private final List<int[]> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool, so a /slow.mp4 handler blocked on the latch does not hold up other
        // requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/slow.mp4", exchange -> {
            // Length 0 sends a chunked response, so the client cannot know the full size ahead of
            // time.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[10]);
                out.flush();
                // The wait ends after 5 s even if the latch is never opened, and the remaining 90
                // bytes are then written.
                release.await(5, TimeUnit.SECONDS);
                out.write(new byte[90]);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // -1 sends the 404 with no body at all.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        // Turned off before the activity is created.
        new WallState(RuntimeEnvironment.getApplication()).setEnabled(false);
        main = Robolectric.buildActivity(VideoDownloadActivity.class).setup().get();
        idle();
        // Drains the services the start-up asked for, so runStartedService later gets the one a
        // test triggered.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services the start asked for
        }
        // The first download source's part is the VideoDownloadManager; tests call it directly to
        // skip the service.
        manager = (VideoDownloadManager) main.downloadSources.get(0).part;
        // Placed at index 0, ahead of the receivers the app registered.
        main.receivers.add(0, msg -> seen.add(new int[]{msg.what, msg.arg2}));
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms plus a looper idle, about ten seconds, before the assert
        // fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the service with the intent the app last started, as the platform would. */
    private Intent runStartedService() {
        // Takes the next recorded start from the application, builds a fresh service for it and
        // delivers one startCommand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(VideoDownloadService.class, intent).create().startCommand(0, 0);
        idle();
        return intent;
    }

    private void send(String action, long id) {
        // Builds the intent directly instead of going through the app's request path. Refused
        // requests surface as IllegalStateException from startCommand.
        Intent intent = new Intent(PREFIX + action).putExtra("download_item_id", id);
        Robolectric.buildService(VideoDownloadService.class, intent).create().startCommand(0, 0);
        idle();
    }

    private VideoInfo video(String path, int bytes) {
        // The body is registered before the video, so the server can answer as soon as a download
        // starts. The store's add returns the stored info, which carries the id.
        files.put(path, new byte[bytes]);
        VideoInfo info = new VideoInfo();
        info.setSourceUrl(url(path));
        info.setPageUrl("https://site.example/watch");
        info.setTitle("clip " + path);
        info.setFormat("mp4");
        return main.getVideoInfoStore().add(info);
    }

    private VideoDownloadItem item(long id) {
        return (VideoDownloadItem) main.getDownloadItemStore().find(id);
    }

    private boolean saw(int what, int arg2) {
        for (int[] m : seen) {
            if (m[0] == what && m[1] == arg2) {
                return true;
            }
        }
        return false;
    }

    private int indexOf(int what) {
        for (int i = 0; i < seen.size(); i++) {
            if (seen.get(i)[0] == what) {
                return i;
            }
        }
        return -1;
    }

    /** A finished download, as the app makes it. */
    private VideoDownloadItem download(String path, int bytes) throws InterruptedException {
        VideoInfo info = video(path, bytes);
        main.requestDownload(info, BusinessIds.get());
        assertEquals(PREFIX + "REQUEST", runStartedService().getAction());
        // Waits for state 4, the state a completed item reaches.
        await(() -> item(info.getId()).getState() == 4);
        return item(info.getId());
    }


    @Test
    public void requestedVideoDownloadsIntoTheAppsFilesAndPostsStartThenComplete() throws Exception {
        VideoDownloadItem item = download("/a.mp4", 70000);
        File file = new File(item.getFilePath());
        // The file lands in filesDir/video/download with all 70000 bytes, and the item's
        // downloaded size matches.
        assertEquals(new File(main.getFilesDir(), "video/download").getAbsolutePath(), file.getParent());
        assertEquals(70000, file.length());
        assertEquals(70000, item.getDownloadedSize());
        assertTrue(indexOf(R.id.msg_video_download_status_start) >= 0);
        assertTrue(indexOf(R.id.msg_video_download_status_complete) > indexOf(R.id.msg_video_download_status_start));
        // Completion ends with service_over, arg2 0.
        assertTrue(saw(R.id.msg_action_video_download_service_over, 0));
    }

    @Test
    public void stateRulesOfPauseRetryDeleteLaterAndInvalidIds() throws Exception {
        VideoDownloadItem done = download("/b.mp4", 1000);
        long id = done.getId();
        // A finished item refuses pause and retry, and the unknown id 4242 refuses request and
        // cancel.
        assertThrows(IllegalStateException.class, () -> send("PAUSE", id));
        assertThrows(IllegalStateException.class, () -> send("RETRY", id));
        assertThrows(IllegalStateException.class, () -> send("REQUEST", 4242));
        assertThrows(IllegalStateException.class, () -> send("CANCEL", 4242));
        // Requesting a finished item again runs the service but leaves the item at 4.
        main.requestDownload(id, BusinessIds.get());
        runStartedService();
        assertEquals(4, done.getState());
        send("DELETE", id);
        assertNull(item(id));
        assertTrue(saw(R.id.msg_action_video_download_delete, 0));

        // a failing source: 117, then state 6, which pause refuses and retry accepts
        VideoInfo missing = video("/gone.mp4", 10);
        // With the body gone the server answers 404, which fails the item with code 117 and state
        // 6.
        files.remove("/gone.mp4");
        main.requestDownload(missing, BusinessIds.get());
        runStartedService();
        await(() -> saw(R.id.msg_video_download_status_fail, 117));
        VideoDownloadItem failed = item(missing.getId());
        assertEquals(6, failed.getState());
        assertThrows(IllegalStateException.class, () -> send("PAUSE", missing.getId()));
        // A failed item refuses delete as well as pause.
        assertThrows(IllegalStateException.class, () -> send("DELETE", missing.getId()));
        files.put("/gone.mp4", new byte[10]);
        // Once the body is back, retry runs the item to 4 and posts the retry status.
        main.retryDownload(failed);
        runStartedService();
        await(() -> failed.getState() == 4);
        assertTrue(saw(R.id.msg_video_download_status_retry, 0));

        // later needs a video in state 0 and leaves the item waiting
        VideoInfo later = video("/later.mp4", 10);
        // LATER on a video still in state 0 creates an item in state 6 and posts the later status.
        // Once the video itself is in state 4, LATER is refused.
        send("LATER", later.getId());
        assertEquals(6, item(later.getId()).getState());
        assertTrue(saw(R.id.msg_video_download_status_later, 0));
        later.setState(4);
        assertThrows(IllegalStateException.class, () -> send("LATER", later.getId()));
    }

    @Test
    public void pauseStopsTheTransferAndCancelRemovesItsFile() throws Exception {
        // The files entry has no effect: the server sends the request to the longer matching
        // /slow.mp4 context, not to "/".
        VideoInfo info = video("/slow.mp4", 0);
        main.requestDownload(info, BusinessIds.get());
        runStartedService();
        VideoDownloadItem item = item(info.getId());
        // After the first 10 bytes the handler is blocked on the latch and the item is in state 5.
        await(() -> item.getDownloadedSize() == 10);
        assertEquals(5, item.getState());
        send("PAUSE", info.getId());
        assertEquals(6, item.getState());
        assertTrue(saw(R.id.msg_video_download_status_pause, 0));
        release.countDown();
        // After the server is released, the state and file length are still 6 and 10 a moment
        // later, so the paused transfer wrote nothing more.
        Thread.sleep(200);
        idle();
        assertEquals(6, item.getState());
        assertEquals(10, new File(item.getFilePath()).length());
        // Cancel drops the item and deletes its partial file.
        send("CANCEL", info.getId());
        assertNull(item(info.getId()));
        assertTrue(!new File(item.getFilePath()).exists());
    }

    @Test
    public void finishedFileOfAnotherSizeIsAFileErrorAndUnwritablePathFails() throws Exception {
        VideoInfo info = video("/c.mp4", 10);
        // Creating the item directly gives a file path; 2000 bytes are written there before the
        // item is dispatched.
        VideoDownloadItem item = manager.createItem(info, null);
        new File(item.getFilePath()).getParentFile().mkdirs();
        Files.write(new File(item.getFilePath()).toPath(), new byte[2000]);
        manager.laterItem(item);
        // A total of 2048.7 does not fit the 2000-byte file, so the item and the path record get
        // state 9 and file_attributes_error is posted with code 122. A total of 2000.9 is then
        // accepted and the item becomes 4.
        item.setTotalSize(2048.7);
        manager.dispatchAction(0, item);
        idle();
        assertEquals(9, item.getState());
        assertEquals(9, main.getPathResolver().records.get(info.getId()).state);
        assertTrue(saw(R.id.msg_action_video_download_file_attributes_error, 122));
        item.setTotalSize(2000.9);
        manager.dispatchAction(0, item);
        idle();
        assertEquals(4, item.getState());
        // Action 7 on this finished item posts a failure with code 115.
        manager.dispatchAction(7, item);
        idle();
        assertTrue(saw(R.id.msg_video_download_status_fail, 115));

        // a folder where the file should be: state 6, code 116, no transfer
        VideoInfo other = video("/d.mp4", 10);
        VideoDownloadItem blocked = manager.createItem(other, null);
        // A directory where the file should be: startItem fails with code 116 and state 6, and no
        // transfer runs.
        new File(blocked.getFilePath()).mkdirs();
        manager.startItem(blocked);
        idle();
        assertEquals(6, blocked.getState());
        assertTrue(saw(R.id.msg_video_download_status_fail, 116));
        assertTrue(!manager.isRunning(blocked));
    }

    @Test
    public void noStorageFolderGivesNoItemAndAsksForStorage() throws Exception {
        // A plain file named video in filesDir blocks the storage folder, so createItem returns
        // null and posts need_sdcard.
        Files.write(new File(main.getFilesDir(), "video").toPath(), new byte[1]);
        VideoInfo info = video("/e.mp4", 10);
        assertNull(manager.createItem(info, null));
        idle();
        assertTrue(saw(R.id.msg_video_download_status_need_sdcard, 0));
    }


    private VideoTask m3u8Task(String playlist) {
        VideoInfo info = video("/hls/index.m3u8", 0);
        files.put("/hls/index.m3u8", playlist.getBytes());
        // The task folder is the storage path for the id, and the task's file inside it is named
        // by the id.
        VideoTask task = new VideoTask(info, main.getStoragePaths().pathFor(info.getId()) + "/" + info.getId());
        main.getTaskStore().add(task);
        return task;
    }

    @Test
    public void m3u8TaskFetchesItsSegmentsAndRollsThemUp() throws Exception {
        files.put("/hls/s0.ts", new byte[100]);
        files.put("/seg/s1.ts", new byte[250]);
        files.put("/hls/s2.ts", new byte[40]);
        VideoInfo info = video("/hls/index.m3u8", 0);
        // Three segment forms: a relative name, a root-relative path and a full URL. All resolve
        // against the server, so the sizes add up to 100 + 250 + 40 = 390.
        files.put("/hls/index.m3u8", ("#EXTM3U\n#EXTINF:4,\ns0.ts\n#EXTINF:4,\n/seg/s1.ts\n#EXTINF:2,\n"
                + url("/hls/s2.ts") + "\n#EXT-X-ENDLIST\n").getBytes());
        info.setFormat("m3u8");
        // the page's popup makes a playlist a segment task
        new VideoInfoPopup(main, null).downloadVideo(info);
        VideoTask task = main.getTaskStore().get(info.getId());
        VideoDownloadPresenter presenter = main.getVideoDownloadPresenter();
        assertEquals(5, task.getState());
        // The service start is recorded off the main thread, so the test waits until it appears.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // m3u8 requests use the com.flight.down.38 action prefix instead of PREFIX.
        assertEquals("com.flight.down.38.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST", runStartedService().getAction());
        await(() -> task.getState() == 4);
        assertEquals(390, task.getSize());
        assertEquals(3, task.getTotal());
        assertEquals(3, task.getDone());
        assertTrue(saw(R.id.msg_video_download_status_complete, 0));
        // Segments are saved by index, so the second becomes 1.ts. The local playlist is rewritten
        // to those names, for example 2.ts for the third.
        assertEquals(250, new File(task.getPath(), "1.ts").length());
        assertTrue(new String(Files.readAllBytes(new File(task.getLocalPath()).toPath())).contains("\n2.ts\n"));

        // Once the service runs, the delete removes the task, its segment children and its folder.
        presenter.deleteTask(task.getId());
        runStartedService();
        assertNull(main.getTaskStore().get(task.getId()));
        assertTrue(main.getItemRepository().getChildren(task.getId()).isEmpty());
        assertTrue(!new File(task.getPath()).exists());
        // a second delete, a pause and a late segment of the removed task are ignored
        presenter.deleteTask(task.getId());
        presenter.pauseTask(task.getId());
        // These calls must simply return without throwing.
        presenter.handleMessage(Message.obtain(null, R.id.msg_m3u8_download_status_download_complete, new SegmentTask(task.getId(), 0, "", "")));
    }

    @Test
    public void m3u8RollUpCountsFinishedSegmentsAndPausesWhenAllFailed() throws Exception {
        // An empty playlist, with the task set to 5 by hand to act as if it were running.
        VideoTask task = m3u8Task("#EXTM3U\n");
        task.setState(5);
        VideoDownloadPresenter presenter = main.getVideoDownloadPresenter();
        SegmentTask none = new SegmentTask(task.getId(), 0, "", "");
        // no segments at all: a failure pauses the task
        presenter.handleMessage(Message.obtain(null, R.id.msg_m3u8_download_status_download_fail, none));
        assertEquals(6, task.getState());

        List<SegmentTask> segments = new ArrayList<>();
        int[] sizes = {100, 250, 999};
        for (int i = 0; i < 3; i++) {
            segments.add(new SegmentTask(task.getId(), i, "", ""));
            segments.get(i).setSize(sizes[i]);
        }
        // Three segments of 100, 250 and 999 bytes, two of them finished. The roll-up gives size
        // 100 + 250 = 350, total 3, done 2, and the task stays in 5.
        main.getItemRepository().setChildren(task.getId(), segments);
        segments.get(0).setState(4);
        segments.get(1).setState(4);
        task.setState(5);
        presenter.handleMessage(Message.obtain(null, R.id.msg_m3u8_download_status_download_complete, segments.get(1)));
        assertEquals(350, task.getSize());
        assertEquals(3, task.getTotal());
        assertEquals(2, task.getDone());
        assertEquals(5, task.getState());
        // One failed segment among finished ones leaves the task in 5. A file attributes error on
        // a segment moves the whole task to 9.
        presenter.handleMessage(Message.obtain(null, R.id.msg_m3u8_download_status_download_fail, segments.get(2)));
        assertEquals(5, task.getState());
        presenter.handleMessage(Message.obtain(null, R.id.msg_action_m3u8_download_file_attributes_error, segments.get(2)));
        assertEquals(9, task.getState());
    }

    /** An m3u8 video with one segment, downloaded from the popup, its segment started. */
    private VideoTask popupM3u8(String segment) throws InterruptedException {
        // A one-line playlist; its segment is started through the popup and the recorded service.
        VideoInfo info = video("/hls/index.m3u8", 0);
        files.put("/hls/index.m3u8", ("#EXTM3U\n" + segment + "\n").getBytes());
        info.setFormat("m3u8");
        new VideoInfoPopup(main, null).downloadVideo(info);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runStartedService();
        return main.getTaskStore().get(info.getId());
    }

    @Test
    public void finishedM3u8DownloadedAgainStaysFinishedWithTheRepeatToast() throws Exception {
        files.put("/hls/s0.ts", new byte[100]);
        VideoTask task = popupM3u8("s0.ts");
        await(() -> task.getState() == 4);
        // Downloading a finished task again keeps the same task at 4, shows repeat_download_option
        // and starts no service.
        new VideoInfoPopup(main, null).downloadVideo(main.getVideoInfoStore().find(task.getId()));
        idle();
        assertSame(task, main.getTaskStore().get(task.getId()));
        assertEquals(4, task.getState());
        assertEquals(main.getString(R.string.repeat_download_option), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    @Test
    public void segmentEndingBetweenManagerCancelAndTheServiceReachesNoPresenter() throws Exception {
        // The single segment is /slow.mp4, which blocks after 10 bytes and keeps the task
        // unfinished in the downloading list.
        VideoTask task = popupM3u8("/slow.mp4");
        SegmentTask segment = main.getItemRepository().getChildren(task.getId()).get(0);
        ActivityController<DownloadManagerActivity> controller = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        idle();
        // A long click and then confirm cancels the task, and it leaves the task store at once,
        // before the service has run.
        row(controller.get().downloadingList, 0).performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertNull(main.getTaskStore().get(task.getId()));
        // the held segment ends before the service gets the CANCEL
        release.countDown();
        // The segment completes while the CANCEL intent is still waiting. Running the service
        // afterwards must still remove the children and the folder.
        await(() -> segment.getState() == 4);
        idle();
        assertEquals("com.flight.down.38.ACTION_SERVICE_VIDEO_DOWNLOAD_CANCEL", runStartedService().getAction());
        assertTrue(main.getItemRepository().getChildren(task.getId()).isEmpty());
        assertTrue(!new File(task.getPath()).exists());
        controller.destroy();
    }


    private static View row(DownloadListView list, int position) {
        // Creates and binds a holder for the position directly, so the row view is available
        // without a layout pass.
        RecyclerView recycler = list.recyclerView;
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler,
                recycler.getAdapter().getItemViewType(position));
        recycler.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void managerPlaysAFinishedVideoAndItsDeleteDialogDeletesIt() throws Exception {
        VideoDownloadItem item = download("/f.mp4", 500);
        ActivityController<DownloadManagerActivity> controller = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        DownloadManagerActivity screen = controller.get();
        idle();
        // A finished item is not in the downloading list. Switching tabs attaches the finished
        // list, which shows one row.
        assertEquals(0, screen.downloadingList.recyclerView.getAdapter().getItemCount());
        screen.findViewById(R.id.download_manager_downloaded).performClick();
        idle();
        assertTrue(screen.finishedList.isAttachedToWindow());
        assertEquals(1, screen.finishedList.recyclerView.getAdapter().getItemCount());

        row(screen.finishedList, 0).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(Uri.fromFile(new File(item.getFilePath())), play.getData());
        assertEquals(item.getName(), play.getStringExtra("title"));
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());

        // A long click and then confirm start the DELETE service. Running it removes the item and
        // its file, and after idling the list is empty.
        row(screen.finishedList, 0).performLongClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.confirmButton.performClick();
        assertEquals(PREFIX + "DELETE", runStartedService().getAction());
        assertNull(item(item.getId()));
        assertTrue(!new File(item.getFilePath()).exists());
        idle();
        assertEquals(0, screen.finishedList.recyclerView.getAdapter().getItemCount());
        controller.destroy();
    }

    @Test
    public void managerTapActsByStateAndNeedsNetworkForUnfinishedItems() throws Exception {
        VideoInfo info = video("/g.mp4", 10);
        VideoDownloadItem broken = manager.createItem(info, null);
        // An item in state 9: tapping it and confirming the dialog finishes the screen and posts
        // invalid_address.
        main.getDownloadItemStore().updateState(broken, 9);
        ActivityController<DownloadManagerActivity> controller = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        DownloadManagerActivity screen = controller.get();
        idle();
        row(screen.downloadingList, 0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.confirmButton.performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertTrue(saw(R.id.msg_invalid_address, 0));
        controller.destroy();

        // An unfinished item in state 6 with no active network: the tap starts no service.
        broken.setState(6);
        shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        idle();
        row(controller.get().downloadingList, 0).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        controller.destroy();
    }
}
