/*
 * Contract reporting media Format support, a track type and capabilities; the support check may
 * throw RendererException.
 */
package app.core;

import androidx.media2.exoplayer.external.Format;

public interface FormatSupport {
    int supportsFormat(Format format) throws RendererException;

    int getTrackType();

    int getCapabilities();
}
