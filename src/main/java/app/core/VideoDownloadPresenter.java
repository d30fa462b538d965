/*
 * Drives video download tasks from the UI side. Each user action updates the VideoTask in the
 * shared TaskStore, reports it through the UrlResolver, posts a status Message to the activity and
 * sends an explicit Intent to the service in the activity's own package. SegmentTask messages for
 * known tasks go through handleMessage to handleDownloadMessage, which rebuilds the parent task's
 * state, size and counts from its children in the ItemRepository. As a StateListener it also sends
 * the request intent when a VideoDownloadTask reports status 0.
 */
package app.core;

import android.content.Intent;
import android.os.Message;

import com.vividapplab.smooth.flight.browser2.R;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadPresenter extends BasePresenter implements StateListener {

    public UrlResolver reporter;
    public ItemRepository itemRepository;

    public VideoDownloadActivity service;

    public final TaskStore taskStore;

    /**
     * Must run while BrowserActivity.getInstance() returns a VideoDownloadActivity, or the cast
     * throws ClassCastException; attach(this) runs before the collaborators are read.
     */
    public VideoDownloadPresenter(){
        service = (VideoDownloadActivity) BrowserActivity.getInstance();
        service.attach(this);
        reporter = service.getUrlResolver();
        itemRepository = service.getItemRepository();
        taskStore = service.getTaskStore();
    }

    /**
     * Does nothing when the id is not in the TaskStore, so callers that remove the entry must post
     * first; otherwise the VideoTask itself becomes the object of a pooled Message.
     */
    public final void sendStatusMessage(long taskId, int what){

        VideoTask task = taskStore.get(taskId);
        if (task == null) return;

        VideoTask status = task;

        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = status;

        service.postMessage(msg);
    }

    /**
     * The delete message goes first because sendStatusMessage needs the entry still in the store;
     * the intent is sent even for an unknown id, while reporting and both removals happen only for
     * a known task.
     */
    public void deleteTask(long desc_id) {

        sendStatusMessage(desc_id, R.id.msg_action_video_download_delete);

        Intent intent = new Intent("com.flight.down.38.ACTION_SERVICE_VIDEO_DOWNLOAD_DELETE");
        intent.putExtra("download_item_id", desc_id);
        intent.setPackage(service.getPackageName());
        service.startService(intent);

        VideoTask status = taskStore.get(desc_id);
        if (status == null) return;

        reporter.report(status.getKey());

        DownloadTask task = service.getSettings().getTask(status.getKey());
        task.remove();

        taskStore.remove(desc_id);
    }

    public void pauseTask(long desc_id) {

        sendStatusMessage(desc_id, R.id.msg_video_download_status_pause);

        Intent intent = new Intent("com.flight.down.38.ACTION_SERVICE_VIDEO_DOWNLOAD_PAUSE");
        intent.putExtra("download_item_id", desc_id);
        intent.setPackage(service.getPackageName());
        service.startService(intent);

        VideoTask status = taskStore.get(desc_id);
        if (status == null) return;

        status.setState(6);
        reporter.report(status.getKey(), status.getState(), status.getSize());
    }

    @Override
    public void handleMessage(Message msg) {

        Object msgObj = msg.obj;

        // Only SegmentTask payloads are handled; one whose task id is missing from the TaskStore,
        // or whose stored task has a different id, is dropped.
        if(msgObj instanceof SegmentTask){

            long desc_id = ((SegmentTask) msgObj).getTaskId();

            if (taskStore.get(desc_id) != null && desc_id == taskStore.get(desc_id).getId()) {
                handleDownloadMessage(msg);
            }
        }
    }

    public void startTask(long desc_id, Counter bizId) {

        VideoTask status = taskStore.get(desc_id);
        // A missing task or one already in state 4 is ignored; otherwise state 5 is set and
        // reported before the start message is posted.
        if (status!=null && status.getState() != 4) {

            status.setState(5);
            reporter.report(status.getKey(), status.getState(), status.getSize());

            sendStatusMessage(desc_id, R.id.msg_video_download_status_start);

            DownloadTask task = service.getSettings().getTask(status.getKey());

            // A non-zero settings status hands the task to the dispatcher with this presenter as
            // listener; status 0 sends the request intent with the caller's business id instead.
            if (task.getStatus() != 0) {

                service.getTaskDispatcher().dispatch(this, task, status);
            }

            else {
                Intent intent = new Intent("com.flight.down.38.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST");
                intent.setPackage(service.getPackageName());
                intent.putExtra("download_item_id", desc_id);
                intent.putExtra("download_item_buss_id", bizId);
                service.startService(intent);
            }

        }
    }

    /**
     * The entry is read and then removed from the TaskStore before the null check, so the store is
     * cleared even for an unknown id.
     */
    public void cancelTask(long desc_id) {

        sendStatusMessage(desc_id, R.id.msg_video_download_status_cancel);

        Intent intent = new Intent("com.flight.down.38.ACTION_SERVICE_VIDEO_DOWNLOAD_CANCEL");
        intent.putExtra("download_item_id", desc_id);
        intent.setPackage(service.getPackageName());
        service.startService(intent);

        VideoTask status = taskStore.get(desc_id);

        taskStore.remove(desc_id);
        if (status != null) {

            DownloadTask task = service.getSettings().getTask(status.getKey());
            task.remove();

            reporter.report(status.getKey());
        }
    }

    public void handleDownloadMessage(Message msg) {

        SegmentTask segment = (SegmentTask) msg.obj;
        long desc_id = segment.getTaskId();

        if (msg.what == R.id.msg_m3u8_download_status_download_fail) {
            // The pause message, state 6 and the report with the file path happen only once every
            // child segment is in state 6; earlier failures change nothing.
            if (allItemsInState(6, desc_id)) {

                sendStatusMessage(segment.getTaskId(), R.id.msg_video_download_status_pause);

                VideoTask videoTask = taskStore.get(desc_id);

                videoTask.setState(6);

                Analytics.logEvent(service, "fun", "download", "progress_manager_fail");
                reporter.report(videoTask.getKey(), videoTask.getState(), videoTask.getSize(), videoTask.getPath());
            }
        }
        else if (msg.what == R.id.msg_m3u8_download_status_download_complete) {

            VideoTask videoTask = taskStore.get(desc_id);

            // The task gets state 4 only when every segment is in state 4, but size and counts
            // below are refreshed on every complete message.
            if (allItemsInState(4, desc_id)) {

                sendStatusMessage(desc_id, R.id.msg_video_download_status_complete);

                Analytics.logEvent(service, "fun", "download", "progress_manage_finished");
                videoTask.setState(4);
            }

            // Sum up the segments that finished downloading
            List<SegmentTask> segments = this.itemRepository.getChildren(desc_id);
            List<SegmentTask> doneSegments = new ArrayList<>();
            long size = 0;
            // Example: segments of sizes 100, 200 and 300 with only the first two in state 4 give
            // size 300, total 3 and done 2, and the state stays unchanged.
            for (SegmentTask task : segments) {
                if (task.getState() == 4) {
                    doneSegments.add(task);
                    size += task.getSize();
                }
            }
            videoTask.setSize(size);
            videoTask.setTotal(segments.size());
            videoTask.setDone(doneSegments.size());
            this.reporter.report(videoTask.getKey(), videoTask.getState(), videoTask.getSize());
        }
        else if (msg.what == R.id.msg_action_m3u8_download_file_attributes_error) {

            VideoTask videoTask = this.taskStore.get(desc_id);
            videoTask.setState(9);
            this.reporter.report(videoTask.getKey(), videoTask.getState(), videoTask.getSize());

            sendStatusMessage(desc_id, R.id.msg_action_video_download_file_attributes_error);
        }
    }

    public boolean allItemsInState(int state, long itemId){

        // Returns true for an empty child list, since the loop never runs, and stops at the first
        // child whose state differs.
        boolean result = true;

        for (SegmentTask task : this.itemRepository.getChildren(itemId)) {
            if (task.getState() != state) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public void onStateChanged(DownloadTask task, StateChange stateChange, Object extra) {

        // The request intent here takes its business id from BusinessIds.get(), not from a
        // caller-supplied Counter as in startTask.
        if (task instanceof VideoDownloadTask && extra instanceof VideoTask && task.getStatus() == 0) {
            VideoInfo videoInfo = (VideoTask) extra;

            Intent intent = new Intent("com.flight.down.38.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST");
            intent.setPackage(service.getPackageName());
            intent.putExtra("download_item_id", videoInfo.getId());
            intent.putExtra("download_item_buss_id", BusinessIds.get());
            service.startService(intent);
        }
    }
}
