/*
 * A playlist task whose starting status depends only on whether the file already exists when it is
 * constructed.
 */
package app.core;

import java.io.File;

/**
 * The playlist of an m3u8 download, kept as a file: its key is the playlist address. Status 0 means
 * the playlist is there and can be read, 1 that it still has to be fetched, 2 that fetching failed.
 */
public class VideoDownloadTask extends DownloadTask {

    public VideoDownloadTask(String key, String filePath) {
        setSourceUrl(key);
        setFilePath(filePath);
        // The file is checked once; creating or deleting it later does not change this status.
        setStatus(new File(filePath).isFile() ? 0 : 1);
    }
}
