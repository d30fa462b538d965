/*
 * A static helper for closing a stream or other Closeable when the reading is over.
 */
package app.core;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtil {
    private IoUtil() {
    }

    /** Closes, ignoring an IOException from close. */
    public static void closeQuietly(Closeable closeable) {
        try {
            // Null is accepted and skipped. Only IOException is swallowed; a RuntimeException from
            // close still propagates.
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // nothing to do: the data was read or the load has failed already
        }
    }
}
