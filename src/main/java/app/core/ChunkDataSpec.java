/*
 * Describes a byte range of a URI. For example, position 100 and length 50 with subrange(20) gives
 * position 120 and length 30, while a length of -1 stays -1.
 */
package app.core;

import android.net.Uri;

/** A range of a resource: bytes from position on, length of them (-1: to the end). */
public final class ChunkDataSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public ChunkDataSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }

    /** The part of this range that starts offset bytes in. */
    public ChunkDataSpec subrange(long offset) {
        return new ChunkDataSpec(uri, position + offset, length == -1 ? -1 : length - offset);
    }
}
