// Stand-in for androidx.media2:media2-exoplayer's androidx.media2.exoplayer.external.Format (the
// media2 copy of ExoPlayer's Format), which is not served: a plain holder of a format's id, MIME
// type and bitrate.
package androidx.media2.exoplayer.external;

/**
 * The library's Format also carries codecs, frame size, sample rate, language and more; this stub
 * keeps three fields.
 */
public final class Format {
    public final String id;
    public final String sampleMimeType;
    public final int bitrate;

    public Format(String id, String sampleMimeType, int bitrate) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.bitrate = bitrate;
    }
}
