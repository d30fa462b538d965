/*
 * Reads playback timestamps from an AudioTrack and widens the 32-bit frame position into a 64-bit
 * count by counting wrap-arounds. updateTimestamp must run before the getters, which return values
 * from the last successful call. setAudioTrack resets the wrap state so a new track counts from
 * zero.
 */
package app.core;

import android.annotation.TargetApi;
import android.media.AudioTimestamp;
import android.media.AudioTrack;

@TargetApi(value = 19)
public final class AudioTimestampTracker extends AudioTrackTimestampBase {
    public final AudioTimestamp timestamp = new AudioTimestamp();
    public long extendedFramePosition;
    public long lastFramePosition;
    public long wrapCount;

    public AudioTimestampTracker() {
        super(null);
    }

    @Override
    public final void setAudioTrack(AudioTrack audioTrack, boolean startTimestampAvailable) {
        super.setAudioTrack(audioTrack, startTimestampAvailable);
        // Clear wrap state so a position from the previous track cannot count as a wrap on the new
        // one.
        this.wrapCount = 0L;
        this.lastFramePosition = 0L;
        this.extendedFramePosition = 0L;
    }

    @Override
    public final boolean updateTimestamp() {
        boolean updated = this.audioTrack.getTimestamp(this.timestamp);
        if (updated) {
            long rawPosition = this.timestamp.framePosition;
            // the raw frame position is a 32-bit counter; count each wrap-around
            if (this.lastFramePosition > rawPosition) {
                this.wrapCount++;
            }
            this.lastFramePosition = rawPosition;
            // Example: after one wrap (wrapCount 1) a raw position of 100 gives 4294967396. A raw
            // value lower than the previous one counts as a wrap.
            this.extendedFramePosition = rawPosition + (this.wrapCount << 32);
        }
        return updated;
    }

    @Override
    public final long getTimestampSystemTimeNanos() {
        return this.timestamp.nanoTime;
    }

    @Override
    public final long getTimestampPositionFrames() {
        return this.extendedFramePosition;
    }
}
