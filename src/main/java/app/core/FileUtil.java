/*
 * Static helpers for file paths that touch the file system: checking and preparing a file's folder
 * and reading a length.
 */
package app.core;

import java.io.File;
import java.io.IOException;

public final class FileUtil {

    /** True when the file can be written: it is writable, or its folder exists (or can be made) and is writable. */
    public static boolean isWritable(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            // An existing folder at the path is not writable as a file.
            return file.isFile() && file.canWrite();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        // A side effect: a missing folder is created while checking.
        return dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /** Makes the file's folder and an empty file when there is none. */
    public static boolean prepareFile(File file) {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try {
            // True also when the file already existed, for example from an earlier run.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's length, 0 when it does not exist. */
    public static long getFileSize(String path) {
        // File.length gives 0 for a missing file, so a null path and a missing file both give 0.
        return path == null ? 0 : new File(path).length();
    }
}
