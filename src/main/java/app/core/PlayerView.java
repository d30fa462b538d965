/*
 * initialize() must run once before the other methods, since it creates the VideoView and controls
 * they use. play and pause track a started flag and the paused position, and onHostResume seeks
 * back to it. setSpeed stores the speed for the current media player, and the prepared listener
 * reapplies it to each new one.
 */
package app.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vividapplab.smooth.flight.browser2.R;

/**
 * The player of VideoPlayerActivity: the platform's VideoView under the control views that the
 * activity looks up (layout player_controls). The playback speed is kept and applied to each
 * media player that the VideoView prepares.
 */
public class PlayerView extends FrameLayout {
    private VideoView videoView;
    private View controls;
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private boolean started;
    private float speed = 1f;
    private int position;

    public PlayerView(Context context) {
        super(context);
    }

    public void initialize() {
        videoView = new VideoView(getContext());
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Inflated without attaching, then added after the video, so the controls draw above it.
        controls = LayoutInflater.from(getContext()).inflate(R.layout.player_controls, this, false);
        addView(controls);
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            applySpeed();
        });
        // Reaching the end clears started; position keeps its last paused value.
        videoView.setOnCompletionListener(mp -> started = false);
        // Returning false leaves the VideoView's own error handling in place; with the player
        // dropped no speed is applied until the next prepare.
        videoView.setOnErrorListener((mp, what, extra) -> {
            started = false;
            mediaPlayer = null;
            return false;
        });
    }

    /** Plays uri; the video already loaded goes on from where it was paused. */
    public void play(Uri uri) {
        if (uri == null) return;
        // The same uri only resumes; a new one resets position and drops the old player reference
        // until the new one is prepared.
        if (!uri.equals(this.uri)) {
            this.uri = uri;
            position = 0;
            mediaPlayer = null;
            videoView.setVideoURI(uri);
        }
        videoView.start();
        started = true;
    }

    public void pause() {
        int current = videoView.getCurrentPosition();
        // A position of 0, e.g. from a pause before playback began, keeps the earlier saved
        // position.
        if (current > 0) position = current;
        videoView.pause();
        started = false;
    }

    /** The host is back in front: the VideoView reopens its video, so return to where it was. */
    public void onHostResume() {
        if (position > 0) videoView.seekTo(position);
    }

    /** True from play() until pause, the end of the video or an error: preparing or playing. */
    public boolean isPlaybackPrepareOrPlaying() {
        return started;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    private void applySpeed() {
        // PlaybackParams needs API 23 (M); below it the speed is stored but never applied.
        if (mediaPlayer == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        try {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (IllegalStateException e) {
            // The VideoView released this media player; the next one gets the speed when prepared.
            mediaPlayer = null;
        }
    }

    public void showControls() {
        controls.setVisibility(View.VISIBLE);
    }

    public void hideControls() {
        controls.setVisibility(View.GONE);
    }
}
