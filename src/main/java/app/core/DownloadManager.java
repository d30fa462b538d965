package app.core;

/** A part of the app's services that ServiceFactory hands to ServiceHub. */
public class DownloadManager {
}
