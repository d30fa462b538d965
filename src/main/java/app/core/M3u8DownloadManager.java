/*
 * Intents are matched by prefix and dispatched on the suffix: REQUEST starts a stored task, PAUSE
 * stops its running segments, CANCEL and DELETE remove them. A task with no segments yet first
 * waits for its playlist download, then has the playlist parsed into segments, which are stored
 * and started. The engine reports back through onTaskProgress and onTaskResult, which set segment
 * states and post messages; post defers delivery to the main thread. States used here are 4 after
 * a verified finish, 5 when started, 6 when stopped or failed, 9 on a size mismatch.
 */
package app.core;

import android.content.Intent;

import com.vividapplab.smooth.flight.browser2.R;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the com.flight.down.38 actions of m3u8 tasks: reads the task's playlist, keeps one
 * SegmentTask per segment under the task (ItemRepository), fetches the segments through the engine
 * and posts msg_m3u8_download_status_download_start / complete / fail with the segment, or
 * msg_action_m3u8_download_file_attributes_error when a finished segment's file has the wrong size.
 */
public class M3u8DownloadManager extends DownloadPart {
    public static final String ACTION_PREFIX = "com.flight.down.38.ACTION_SERVICE_VIDEO_DOWNLOAD_";

    public VideoDownloadActivity activity;
    public TaskStore taskStore;
    public ItemRepository itemRepository;

    public M3u8DownloadManager(BrowserActivity host) {
        super(host);
        activity = (VideoDownloadActivity) host;
        taskStore = activity.getTaskStore();
        itemRepository = activity.getItemRepository();
    }

    @Override
    public void handleIntent(Intent intent, int flags) {
        String action = intent.getAction();
        if (action == null || !action.startsWith(ACTION_PREFIX)) {
            return;
        }
        // Without the extra the id is -1111111, which every branch then uses like any other id.
        long id = intent.getLongExtra("download_item_id", -1111111L);
        // Only the part after the prefix is switched on, e.g. ACTION_PREFIX + "PAUSE" gives
        // "PAUSE"; other suffixes do nothing.
        switch (action.substring(ACTION_PREFIX.length())) {
            case "REQUEST": {
                VideoTask task = taskStore.get(id);
                if (task == null) {
                    throw new IllegalStateException("videoTask is invalid: " + id);
                }
                startTask(task);
                break;
            }
            case "PAUSE":
                // Stopped segments get state 6, the same as a failed one, so a later REQUEST
                // restarts them through startTask.
                for (SegmentTask segment : itemRepository.getChildren(id)) {
                    if (isRunning(segment)) {
                        stop(segment);
                        segment.setState(6);
                    }
                }
                break;
            case "CANCEL":
            case "DELETE":
                removeTask(id);
                break;
        }
    }

    /** Reads the task's playlist (fetched first when missing) and starts every unfinished segment. */
    public void startTask(VideoTask task) {
        List<SegmentTask> segments = itemRepository.getChildren(task.getId());
        if (segments.isEmpty()) {
            VideoDownloadTask playlist = activity.getTaskDispatcher().getTask(task.getKey());
            // An unfinished playlist is waited on: the callback reruns startTask once it reaches
            // status 0, but only if the store still holds this same task object.
            if (playlist.getStatus() != 0) {
                activity.getTaskDispatcher().dispatch((t, change, extra) -> {
                    if (t.getStatus() == 0 && taskStore.get(task.getId()) == task) {
                        startTask(task);
                    }
                }, playlist, task);
                return;
            }
            // Read or parse failures, including a bad segment address (MalformedURLException is an
            // IOException), remove the playlist task and start nothing.
            try {
                segments = readPlaylist(task, new File(playlist.getFilePath()));
            } catch (IOException e) {
                playlist.remove();
                return;
            }
            itemRepository.setChildren(task.getId(), segments);
        }
        for (SegmentTask segment : segments) {
            // Segments in state 4 or already running are skipped, so a repeated REQUEST does not
            // start a segment twice.
            if (segment.getState() != 4 && !isRunning(segment)) {
                segment.setState(5);
                start(segment);
                post(R.id.msg_m3u8_download_status_download_start, segment);
            }
        }
    }

    /**
     * One SegmentTask per playlist entry (an address relative to the playlist's own); writes the
     * task's local playlist, which names the segment files instead.
     */
    public final List<SegmentTask> readPlaylist(VideoTask task, File file) throws IOException {
        // A relative segment line is resolved against the task key's address; an absolute one is
        // kept as it is.
        URL base = new URL(task.getKey());
        List<SegmentTask> segments = new ArrayList<>();
        StringBuilder local = new StringBuilder();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                // The index counts only segment lines, so the third segment is 2.ts whatever tags
                // lie between.
                int index = segments.size();
                String name = index + ".ts";
                segments.add(new SegmentTask(task.getId(), index, new URL(base, line).toString(),
                        task.getPath() + "/" + name));
                line = name;
            }
            // Tags and blank lines are copied unchanged, so the local playlist differs only in its
            // segment names.
            local.append(line).append('\n');
        }
        File localFile = new File(task.getLocalPath());
        localFile.getParentFile().mkdirs();
        Files.write(localFile.toPath(), local.toString().getBytes(StandardCharsets.UTF_8));
        return segments;
    }

    /** Stops the task's segments and removes them with their files and folder. */
    public final void removeTask(long taskId) {
        File folder = null;
        for (SegmentTask segment : itemRepository.getChildren(taskId)) {
            cancel(segment);
            // readPlaylist puts every segment file under task.getPath(), so any segment gives the
            // folder; with no segments it stays null and nothing is deleted.
            folder = new File(segment.getFilePath()).getParentFile();
        }
        itemRepository.removeChildren(taskId);
        if (folder != null) {
            new File(folder, "index.m3u8").delete();
            // File.delete removes a directory only when it is empty, so the folder stays if any
            // file remains in it.
            folder.delete();
        }
    }

    @Override
    public void onTaskProgress(DownloadTask task, long bytes) {
        // Both sizes are set to the bytes so far, so the total grows with each report;
        // onTaskResult checks the file against the last one.
        task.setTotalSize(bytes);
        task.setDownloadedSize(bytes);
    }

    @Override
    public void onTaskResult(int action, DownloadTask task) {
        SegmentTask segment = (SegmentTask) task;
        if (action == 0) {
            long size = FileUtil.getFileSize(segment.getFilePath());
            // A 0-byte file or one that differs from the last reported total fails, e.g. 1000
            // bytes reported but 980 on disk gives state 9.
            if (size == 0 || size != (long) segment.getTotalSize()) {
                segment.setState(9);
                post(R.id.msg_action_m3u8_download_file_attributes_error, segment);
                return;
            }
            segment.setSize(size);
            segment.setState(4);
            post(R.id.msg_m3u8_download_status_download_complete, segment);
        } else {
            // Any non-zero action counts as a failure; state 6 lets a later REQUEST retry the
            // segment.
            segment.setState(6);
            post(R.id.msg_m3u8_download_status_download_fail, segment);
        }
    }

    @Override
    public int getMaxRunningTasks() {
        return activity.getDownloadSettings().isHighConcurrencyEnabled() ? 5 : 3;
    }

    /** Delivered on the main thread only while the segment's task is still stored (not cancelled or deleted). */
    public final void post(int what, SegmentTask segment) {
        // The store check runs when the runnable does, not at posting, so results queued just
        // before the task leaves the store are not delivered.
        handler.post(() -> {
            if (taskStore.get(segment.getTaskId()) != null) {
                host.sendMessage(what, segment);
            }
        });
    }
}
