/*
 * Sends messages straight to the main activity's bus and checks how its own handler treats them:
 * stats records, share, launcher restart, the game-play throttle and the background check. A
 * receiver attached in setUp records the what of every message that gets past the activity's own
 * handling. A consumed message also has arg1 set to msg_mob_message_end, so a test can tell
 * consumed messages from passed-on ones either way. The throttle test moves lastAdTime back
 * instead of sleeping.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;

import com.vividapplab.smooth.flight.browser2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The main activity's own messages, sent on its bus. */
@RunWith(RobolectricTestRunner.class)
public class AppMessagesTest {
    private ActivityController<VideoDownloadActivity> controller;
    private VideoDownloadActivity main;
    /**
     * Holds the what of each message that reached the attached receivers, in arrival order.
     */
    private final List<Integer> received = new ArrayList<>();

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(VideoDownloadActivity.class).setup();
        main = controller.get();
        ShadowLooper.idleMainLooper();
        // Attached only after setup and idling, so messages the start-up itself sends are not
        // recorded.
        main.attach(msg -> received.add(msg.what));
    }

    private Message send(int what, Object obj) {
        // obj carries the payload. The message is returned so a test can read arg1 after dispatch.
        Message msg = Message.obtain(null, what, obj);
        main.sendMessage(msg);
        return msg;
    }

    @Test
    public void recordMessageReachesStatsRecorderAndEndsDispatch() {
        StatsRecorder recorder = main.getStatsRecorder();
        int before = recorder.records.size();
        Message msg = send(R.id.msg_ad_ga_record, new RecordMessage("video", "play", "local", 42L));

        // arg1 equal to msg_mob_message_end is the consumed mark, and the receiver list confirms
        // that the message stopped there.
        assertEquals(R.id.msg_mob_message_end, msg.arg1);
        assertFalse(received.contains(R.id.msg_ad_ga_record));
        // The new record is appended at index before, after whatever the start-up had already
        // recorded.
        RecordMessage record = recorder.records.get(before);
        assertEquals("video", record.getCategory());
        assertEquals("play", record.getAction());
        assertEquals("local", record.getLabel());
        assertEquals(42L, record.getDuration());

        // Anything else under the same id is no record: it goes on to the receivers.
        send(R.id.msg_ad_ga_record, "not a record");
        // The count is still before + 1: the string payload added no record and was passed on
        // instead.
        assertEquals(before + 1, recorder.records.size());
        assertTrue(received.contains(R.id.msg_ad_ga_record));
    }

    @Test
    public void shareRecordsItsChannel() {
        StatsRecorder recorder = main.getStatsRecorder();
        int before = recorder.records.size();
        // AppState.shared is static and survives between tests, so it is reset here. A null
        // payload then records nothing and leaves the flag false.
        AppState.shared = false;
        send(R.id.msg_base_share_app, null);
        assertEquals(before, recorder.records.size());
        assertFalse(AppState.shared);

        // A string payload becomes the label of a record with category fun and action share, and
        // sets the static shared flag.
        send(R.id.msg_base_share_app, "mail");
        RecordMessage record = recorder.records.get(before);
        assertEquals("fun", record.getCategory());
        assertEquals("share", record.getAction());
        assertEquals("mail", record.getLabel());
        assertTrue(AppState.shared);
    }

    @Test
    public void restartLauncherStartsTheMainActivity() {
        send(R.id.msg_restart_launcher, null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDownloadActivity.class.getName(), started.getComponent().getClassName());
        // The restart intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void gamePlayIsThrottledTo36Seconds() {
        Message first = send(R.id.msg_ad_game_play, null);
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(R.id.msg_mob_message_end, first.arg1);
        // Besides starting GamePlayActivity, the first play starts the flight module and marks the
        // reward video ad for refresh.
        assertTrue(main.getFlightModule().started);
        assertTrue(main.getRewardController().getVideoAd().refreshNeeded);

        // Within 36 s: nothing opens and the message goes on.
        Message second = send(R.id.msg_ad_game_play, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        // arg1 stays 0: the throttled message is not consumed and continues to the other
        // receivers.
        assertEquals(0, second.arg1);

        // Moving the last ad time back 36001 ms puts it 1 ms past the 36000 ms window, so this
        // play is allowed again.
        main.lastAdTime -= 36001L;
        send(R.id.msg_ad_game_play, null);
        assertEquals(GamePlayActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundCheckFollowsTheStartedActivities() {
        // bring_to_front does its work through posted tasks, so the looper is idled before the
        // foreground count is read.
        main.sendMessage(R.id.msg_main_bring_to_front);
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppState.getForegroundCount());
        assertFalse(AppState.backgroundState);

        // After pause and stop the foreground count falls to 0, and only then does the background
        // check set backgroundState.
        controller.pause().stop();
        main.sendMessage(R.id.msg_base_check_app_background);
        assertEquals(0, AppState.getForegroundCount());
        assertTrue(AppState.backgroundState);
    }
}
