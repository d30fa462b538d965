/*
 * A DownloadTask for one segment, keyed by its parent task id and its segment index.
 */
package app.core;

/** One segment of an m3u8 VideoTask: fetched by the engine into its own file in the task's folder. */
public class SegmentTask extends DownloadTask {
    public long taskId;
    public int index;
    public long size;

    public SegmentTask(long taskId, int index, String sourceUrl, String filePath) {
        this.taskId = taskId;
        this.index = index;
        // Combined id: task 7, segment 3 gives 700003; ids stay distinct across tasks while index
        // stays below 100000.
        this.id = taskId * 100000L + index;
        setSourceUrl(sourceUrl);
        setFilePath(filePath);
        // Every segment starts in state 6.
        setState(6);
    }

    public long getTaskId() {
        return taskId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
