package app.core;

import java.io.Closeable;
import java.io.IOException;

/** Where a chunk's bytes come from: opened at a spec, read to the end (-1), then closed. */
public interface ChunkDataSource extends Closeable {
    /** Opens the source at the spec's position; returns the bytes that follow, or -1 if unknown. */
    long open(ChunkDataSpec dataSpec) throws IOException;

    /** Reads up to length bytes; returns -1 at the end of the data. */
    int read(byte[] buffer, int offset, int length) throws IOException;
}
