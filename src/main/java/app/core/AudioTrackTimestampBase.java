/*
 * Base for reading where an AudioTrack's playback stands; subclasses poll with updateTimestamp and
 * then report the system time and frame position they read.
 */
package app.core;

import android.media.AudioTrack;

/** Reads the playback timestamp of an AudioTrack; subclasses say how. */
public abstract class AudioTrackTimestampBase {
    protected AudioTrack audioTrack;

    protected AudioTrackTimestampBase(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    /** Starts reading timestamps from the given track. */
    public void setAudioTrack(AudioTrack audioTrack, boolean startTimestampAvailable) {
        // The base only swaps the track reference.
        this.audioTrack = audioTrack;
    }

    /** Polls the track; returns whether a new timestamp was read. */
    public abstract boolean updateTimestamp();

    public abstract long getTimestampSystemTimeNanos();

    public abstract long getTimestampPositionFrames();
}
