/*
 * Gives one absolute folder path for every video, creating the folder on first need.
 */
package app.core;

import java.io.File;

/** Where downloaded videos go: the app's files dir video/download. */
public class StoragePaths {
    public final File root;

    public StoragePaths(File root) {
        this.root = root;
    }

    /** The folder for the video's file, or null when the folder can't be made. */
    public String pathFor(long videoId) {
        // mkdirs also creates missing parent folders; the result is null only when the folder
        // neither exists nor could be made.
        return root.isDirectory() || root.mkdirs() ? root.getAbsolutePath() : null;
    }
}
