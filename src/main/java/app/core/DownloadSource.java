/*
 * Pairs a name with a DownloadPart and forwards each intent and its flags to that part's
 * handleIntent unchanged.
 */
package app.core;

import android.content.Intent;

/** A named download part of the main activity; the download service hands it every intent. */
public class DownloadSource {
    public final String name;
    public final DownloadPart part;

    public DownloadSource(String name, DownloadPart part) {
        this.name = name;
        this.part = part;
    }

    public void handleIntent(Intent intent, int flags) {
        part.handleIntent(intent, flags);
    }
}
