/*
 * Drives VideoPlayerActivity through Robolectric the way a finished download reaches it. The
 * download manager's finished list builds the play intent, the test picks that intent out of the
 * started activities, and it builds the player with it. The main and download manager activities
 * last for the whole test, and main's package manager and app ops decide whether
 * picture-in-picture is possible. Each test then checks the title, the VideoView's URI, the
 * download and speed controls, which new intents are taken or ignored, what back does, and how the
 * download popup waits for portrait.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.system.Os;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.vividapplab.smooth.flight.browser2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/** The video player, opened as a finished download's play action opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * A play intent whose detail URL equals this page, once storeVideoOf has stored a video for
     * it, makes the player show its download button, as the first test shows.
     */
    private static final String PAGE = "https://videos.test/watch/1";
    /**
     * Built fresh before every test: play paths point into its files dir, and its shadow is read
     * for every started activity.
     */
    private VideoDownloadActivity main;
    /**
     * Used only for its finishedList, whose playVideo produces the play intent.
     */
    private DownloadManagerActivity downloads;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(VideoDownloadActivity.class).setup().get();
        downloads = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        // Lets work posted during setup run before any test step reads the activities.
        ShadowLooper.idleMainLooper();
        // Declares picture-in-picture support so the back test can see the player enter it;
        // Robolectric reports a system feature as absent until it is set.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
    }

    /** The play action of a finished download in the download manager. */
    private Intent playIntent(String file, String title, String detailUrl) {
        // The file is never created; only its path under main's files dir goes into the intent, so
        // the player's URI ends with the given name.
        downloads.finishedList.playVideo(new File(main.getFilesDir(), file).getPath(), title, detailUrl);
        // playVideo may post the start, so the looper is idled before the started activities are
        // read.
        ShadowLooper.idleMainLooper();
        return started(VideoPlayerActivity.class.getName());
    }

    /** The next started activity whose class or action is name, dropping the others. */
    private Intent started(String name) {
        Intent intent;
        // Each call takes one intent off the queue, so non-matching intents are dropped for good
        // and a later call sees only newer starts; an empty queue ends the loop with null.
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            // Matching by action finds implicit intents such as the settings screen, and matching
            // by component class finds explicit ones; the null check keeps implicit intents from
            // throwing here.
            if (name.equals(intent.getAction())
                    || intent.getComponent() != null && name.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private ActivityController<VideoPlayerActivity> open(Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the player is fully shown
        // before the test touches it.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private void storeVideoOf(String page) {
        VideoInfo info = new VideoInfo();
        info.setPageUrl(page);
        info.setTitle("Clip");
        main.getVideoInfoStore().add(info);
    }

    private static ShadowVideoView video(VideoPlayerActivity player) {
        // Assumes the player's container holds its VideoView as its first child.
        return shadowOf((VideoView) player.player.getChildAt(0));
    }

    private static String text(VideoPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsDownloadWithTitleOffersItsVideosAndSpeeds() {
        // With a video stored for PAGE, the player offers the download button for this intent.
        storeVideoOf(PAGE);
        ActivityController<VideoPlayerActivity> controller = open(playIntent("clip.mp4", "Clip", PAGE));
        VideoPlayerActivity player = controller.get();
        assertEquals("Clip", text(player, R.id.video_player_title));
        // Only the ending is checked because the path begins with the files dir that Robolectric
        // assigns.
        assertTrue(video(player).getVideoURIString().endsWith("/clip.mp4"));
        // START means the view was told to play as soon as setup ended.
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());

        View download = player.findViewById(R.id.video_player_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        // The click opens videoInfoPopup, and back then closes it without leaving, as the back
        // test checks.
        download.performClick();
        assertTrue(player.videoInfoPopup.isShowing());
        player.onBackPressed();

        // The next video comes from a page without stored videos.
        controller.newIntent(playIntent("other.mp4", "Other", "https://videos.test/watch/2"));
        // newIntent keeps the same player, so the download view fetched earlier is still the live
        // one and is now hidden because the new page has no stored video.
        assertEquals(View.GONE, download.getVisibility());
        assertEquals("Other", text(player, R.id.video_player_title));
        assertTrue(video(player).getVideoURIString().endsWith("/other.mp4"));

        player.findViewById(R.id.video_player_speed).performClick();
        View menu = player.findViewById(R.id.video_player_speed_touch_layout);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // 1.25 is not applied: it starts the premium activity with from=3, and the label stays at
        // 1.0.
        player.findViewById(R.id.speed_1_25).performClick();
        Intent premium = started(IntentFactory.premiumActivityClass().getName());
        assertEquals(3, premium.getIntExtra("from", 0));
        assertEquals("1.0", text(player, R.id.video_player_speed_content));
        // 0.5 is applied at once: the label changes and the speed menu closes.
        player.findViewById(R.id.speed_0_5).performClick();
        assertEquals("0.5", text(player, R.id.video_player_speed_content));
        assertEquals(View.GONE, menu.getVisibility());

        player.findViewById(R.id.video_player_close).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void newIntentWithoutVideoTypeOrWithTheSameVideoChangesNothing() {
        ActivityController<VideoPlayerActivity> controller = open(playIntent("clip.mp4", "Clip", PAGE));
        VideoPlayerActivity player = controller.get();
        // Kept to show that none of the three following intents replaces the first URI.
        Uri uri = player.videoUri;
        // Each intent is refused for its own reason (no MIME type, an audio type, or a video type
        // whose URI is already loaded), and each carries a new title so that a taken intent would
        // show.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///a.mp4")).putExtra("title", "A"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///b.mp3"), "audio/mpeg").putExtra("title", "B"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*").putExtra("title", "C"));
        assertEquals(uri, player.videoUri);
        assertEquals("Clip", text(player, R.id.video_player_title));
        assertEquals(uri.toString(), video(player).getVideoURIString());
    }

    @Test
    public void backClosesPopupLeavesIdlePlayerElseEntersPipOrOpensItsSettingsOncePerCountDown() {
        storeVideoOf(PAGE);
        VideoPlayerActivity idle = open(playIntent("idle.mp4", "Idle", PAGE)).get();
        // Pausing first leaves the player idle, so back leaves outright instead of entering
        // picture-in-picture.
        idle.player.pause();
        idle.onBackPressed();
        assertTrue(idle.isFinishing());
        assertFalse(idle.isInPictureInPictureMode());

        VideoPlayerActivity player = open(playIntent("clip.mp4", "Clip", PAGE)).get();
        // With the popup open, the first back only closes it; the second enters picture-in-picture
        // and hides the advert container.
        player.findViewById(R.id.video_player_download).performClick();
        player.onBackPressed();
        assertFalse(player.videoInfoPopup.isShowing());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isInPictureInPictureMode());
        assertEquals(View.GONE, player.findViewById(R.id.advert_container).getVisibility());

        // PiP turned off for the app: the first back opens its settings, the next ones only leave.
        AppOpsManager appOps = (AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE);
        // With the app op ignored for this uid and package, back can no longer enter
        // picture-in-picture.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Os.getuid(), main.getPackageName(), AppOpsManager.MODE_IGNORED);
        // Two fresh players in a row: only the first back opens the settings screen with a
        // package: URI, and the second only finishes, so the once-only offer holds across
        // activities.
        for (int i = 0; i < 2; i++) {
            VideoPlayerActivity denied = open(playIntent("denied" + i + ".mp4", "Denied", PAGE)).get();
            denied.onBackPressed();
            assertTrue(denied.isFinishing());
            // started drains the queue, so a null in the second round means that back started no
            // settings screen at all.
            Intent settings = started("android.settings.PICTURE_IN_PICTURE_SETTINGS");
            if (i == 0) assertEquals("package:" + main.getPackageName(), settings.getDataString());
            else assertNull(settings);
        }
    }

    @Test
    public void downloadInLandscapeWaitsForPortrait() {
        storeVideoOf(PAGE);
        ActivityController<VideoPlayerActivity> controller = open(playIntent("clip.mp4", "Clip", PAGE));
        VideoPlayerActivity player = controller.get();
        // The same player object is used after the change, which works only because the activity
        // takes the rotation without being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_player_vip).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_player_speed).getVisibility());

        // In landscape the click only asks for portrait; the popup is not built yet, so it is
        // still null.
        player.findViewById(R.id.video_player_download).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertNull(player.videoInfoPopup);

        // Back in portrait, the pending popup shows and the VIP control hides.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertTrue(player.videoInfoPopup.isShowing());
        assertEquals(View.GONE, player.findViewById(R.id.video_player_vip).getVisibility());
        player.onBackPressed();
        // Moves the looper clock on by 100 ms so that a delayed return to sensor orientation after
        // back can run.
        ShadowLooper.idleMainLooper(100);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, player.getRequestedOrientation());
    }
}
