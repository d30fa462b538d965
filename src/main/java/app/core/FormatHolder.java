/*
 * Mutable holder for one Format that callers can read and replace.
 */
package app.core;

import androidx.media2.exoplayer.external.Format;

public final class FormatHolder {
    public Format format;
}
