/*
 * One mutable switch, read through isHighConcurrencyEnabled; false until something sets the public
 * field.
 */
package app.core;

/** A part of the download service that DownloadServiceFactory hands to DownloadService. */
public class DownloadSettings {
    /** More transfers at once (5 instead of 3) for the video download parts. */
    public boolean highConcurrencyEnabled;

    public boolean isHighConcurrencyEnabled() {
        return highConcurrencyEnabled;
    }
}
