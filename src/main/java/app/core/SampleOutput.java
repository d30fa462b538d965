/*
 * Gathers one track's output in memory: format() stores the format, sampleData() copies raw bytes
 * through a 4 KB buffer into a growing byte stream, and sampleMetadata() records each sample's
 * time, flags, size and offset. Callers write a sample's bytes with sampleData and describe them
 * with sampleMetadata; getData returns all bytes written so far as a new array.
 */
package app.core;

import com.google.android.exoplayer2.Format;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Collects one track's samples: the format, the sample bytes and each sample's metadata. */
public class SampleOutput {
    /** One sample: time (with the output's offset), flags, size and the bytes written after it. */
    public static final class Sample {
        public final long timeUs;
        public final int flags;
        public final int size;
        /**
         * Stored as given; this class does not check it against the data written.
         */
        public final int offset;
        public final CryptoInfoHolder cryptoInfo;

        Sample(long timeUs, int flags, int size, int offset, CryptoInfoHolder cryptoInfo) {
            this.timeUs = timeUs;
            this.flags = flags;
            this.size = size;
            this.offset = offset;
            this.cryptoInfo = cryptoInfo;
        }
    }

    public final int trackType;
    public Format format;
    /**
     * Added to every time passed to sampleMetadata: an offset of 1000000 and a time of 500 give
     * 1000500 µs.
     */
    public long sampleOffsetUs;
    public final List<Sample> samples = new ArrayList<>();
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    /**
     * A reused scratch buffer; one call reads at most 4096 bytes, so a larger sample needs
     * repeated calls.
     */
    private final byte[] buffer = new byte[4096];

    public SampleOutput(int trackType) {
        this.trackType = trackType;
    }

    public void format(Format format) {
        this.format = format;
    }

    /**
     * Appends up to length bytes from the input; returns how many, or -1 at its end (which
     * throws EOFException unless allowEndOfInput).
     */
    public int sampleData(ChunkExtractorInput input, int length, boolean allowEndOfInput) throws IOException {
        // The request is capped at the buffer size: asking for 10000 bytes reads at most 4096.
        int read = input.read(buffer, 0, Math.min(length, buffer.length));
        // -1 marks the end of input; allowEndOfInput chooses between returning -1 and throwing
        // EOFException.
        if (read == -1) {
            if (allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        // Only the bytes actually read are appended, which may be fewer than asked for.
        data.write(buffer, 0, read);
        return read;
    }

    public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoInfoHolder cryptoInfo) {
        // Samples are kept in the order this is called; the offset is applied here, not in
        // sampleData.
        samples.add(new Sample(timeUs + sampleOffsetUs, flags, size, offset, cryptoInfo));
    }

    /** All sample bytes written so far. */
    public byte[] getData() {
        return data.toByteArray();
    }
}
