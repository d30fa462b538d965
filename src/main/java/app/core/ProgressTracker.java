/*
 * Keeps a running byte total that several threads add to.
 */
package app.core;

/** Counts the bytes the transfers have brought in. */
public class ProgressTracker {
    public long totalBytes;

    public synchronized void addBytes(long bytes) {
        totalBytes += bytes;
    }
}
