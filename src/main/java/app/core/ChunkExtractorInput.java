/*
 * Wraps an opened ChunkDataSource and keeps a running absolute position. The position starts at
 * the constructor's value and grows by each read's count, so starting at 1000, a 512-byte read
 * gives 1512.
 */
package app.core;

import java.io.IOException;

/** Reads an opened ChunkDataSource and counts the absolute position reached. */
public final class ChunkExtractorInput {
    private final ChunkDataSource dataSource;
    private final long length;
    private long position;

    /** position: where the opened source starts; length: its absolute end, or -1 if unknown. */
    public ChunkExtractorInput(ChunkDataSource dataSource, long position, long length) {
        this.dataSource = dataSource;
        this.position = position;
        this.length = length;
    }

    /** Returns the bytes read, or -1 at the end of the input. */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = dataSource.read(buffer, offset, length);
        // End of data (-1) leaves the position unchanged, so getPosition stays at the last byte
        // reached.
        if (read != -1) {
            position += read;
        }
        return read;
    }

    public long getPosition() {
        return position;
    }
}
