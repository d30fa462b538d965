/*
 * Drives video downloads for a VideoDownloadActivity, turning download Intents and task-engine
 * callbacks into item state changes. Each action updates the item in itemStore, mirrors the state
 * into pathResolver, marks the item updated and posts a Message to host. State 5 is written when
 * an item starts or retries. State 6 is used when it is paused, failed, deferred or newly created,
 * 4 when it completes with the expected file size, and 9 when a finished file fails the size
 * check. handleIntent checks each action against the item's current state before acting.
 */
package app.core;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.vividapplab.smooth.flight.browser2.R;

import java.io.File;

public class VideoDownloadManager extends DownloadPart {
    public VideoInfoStore videoInfoStore;
    public VideoDownloadActivity activity;
    public DownloadItemStore itemStore;
    public PathResolver pathResolver;
    public ProgressTracker progressTracker;

    public VideoDownloadManager(BrowserActivity activity) {
        super(activity);
        // Throws ClassCastException unless the host is a VideoDownloadActivity; the three stores
        // are read from it once and reused for the life of this manager.
        this.activity = (VideoDownloadActivity) activity;
        itemStore = this.activity.getDownloadItemStore();
        videoInfoStore = this.activity.getVideoInfoStore();
        pathResolver = this.activity.getPathResolver();
        progressTracker = new ProgressTracker();
    }

    @Override
    public void onTaskResult(int action, DownloadTask item) {
        dispatchAction(action, (VideoDownloadItem) item);
    }

    public void deleteItem(VideoDownloadItem downloadItem) {
        // Unlike cancelItem, no engine task is cancelled first; handleIntent only calls this for
        // items in state 4.
        try {
            itemStore.delete(downloadItem.getVideoId());
            pathResolver.delete(downloadItem.getVideoId());
            Message message = Message.obtain();
            message.what = R.id.msg_action_video_download_delete;
            message.obj = downloadItem;
            downloadItem.markUpdated();
            host.postMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void laterItem(VideoDownloadItem item) {
        try {
            // Records state 6 and keeps the record id returned by pathResolver.insert, but does
            // not hand the item to the engine.
            itemStore.updateState(item, 6);
            item.setRecordId(pathResolver.insert(item));
            Message addedMsg = Message.obtain();
            addedMsg.what = R.id.msg_video_download_status_later;
            addedMsg.obj = item;
            item.markUpdated();
            host.postMessage(addedMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void pauseItem(VideoDownloadItem item) {
        try {
            // The engine task is stopped before the stores record state 6.
            stop(item);
            itemStore.updateState(item, 6);
            // Math.ceil rounds a fractional total size up to the next whole number before it is
            // stored.
            pathResolver.updateState(item.getVideoId(), 6, Math.ceil(item.getTotalSize()), item.getStatusDetail());
            Message addedMsg = Message.obtain();
            addedMsg.what = R.id.msg_video_download_status_pause;
            addedMsg.obj = item;
            item.markUpdated();
            this.host.postMessage(addedMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startItem(VideoDownloadItem item) {
        try {
            // State 5 and the pathResolver record are written before the writability check. An
            // unwritable path therefore still leaves a record, which failItem then sets to state 6
            // with error 116.
            itemStore.updateState(item, 5);
            item.setRecordId(pathResolver.insert(item));
            if (!FileUtil.isWritable(item.getFilePath())) {
                Analytics.logEvent(host, "fun","download","failed_sdcard_not_writable");
                failItem(item, 116);
                return;
            }
            // The task reaches the engine only once the path has passed the writability check.
            start(item);
            Message addedMsg = Message.obtain();
            addedMsg.what = R.id.msg_video_download_status_start;
            addedMsg.obj = item;
            item.markUpdated();
            host.postMessage(addedMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restoreItem(VideoDownloadItem item) {
        // Restoring behaves exactly like cancelling: the task is cancelled and the item removed
        // from both stores.
        cancelItem(item);
    }

    public void retryItem(VideoDownloadItem item) {
        try {
            // Unlike startItem, no new pathResolver record is inserted; the existing one gets
            // state 5 and the unrounded total size.
            Message updateMsg = Message.obtain();
            itemStore.updateState(item, 5);
            pathResolver.updateState(item.getVideoId(), 5,item.getTotalSize(), item.getStatusDetail());
            if (!FileUtil.isWritable(item.getFilePath())) {
                // On an unwritable path the file is prepared and the retry is reported as failed
                // with 116, so a further retry is needed to start the download.
                File file = new File(item.getFilePath());
                FileUtil.prepareFile(file);
                failItem(item, 116);
                return;
            }
            start(item);
            updateMsg.what = R.id.msg_video_download_status_retry;
            updateMsg.obj = item;
            item.markUpdated();
            this.host.postMessage(updateMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskChanged(DownloadTask item) {
        handleItem((VideoDownloadItem) item);
    }

    /**
     * Runs for every task change reported by the engine; it does nothing in this class, and a
     * subclass may override it.
     */
    public void handleItem(VideoDownloadItem item) {
    }

    public void cancelItem(VideoDownloadItem item) {
        try {
            // The engine task is cancelled before both stores delete the item by its video id.
            cancel(item);
            itemStore.delete(item.getVideoId());
            pathResolver.delete(item.getVideoId());
            Message updateMsg = Message.obtain();
            updateMsg.what = R.id.msg_video_download_status_cancel;
            updateMsg.obj = item;
            item.markUpdated();
            this.host.postMessage(updateMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTaskAdded(DownloadTask task) {

    }

    @Override
    public void onTaskRemoved(DownloadTask item) {

    }

    public final void completeItem(VideoDownloadItem item){
        try {
            long realFileSize = FileUtil.getFileSize(item.getFilePath());
            long expectTotal = (long) item.getTotalSize();
            // A total of 0, or a file size that differs from it, is sent as code 4 to
            // progressManagerFail with error 122 instead of completing; for example, 1048576
            // expected but 1000000 on disk.
            if (expectTotal == 0 || realFileSize != expectTotal) {
                dispatchAction(4, item);
                return;
            }
            itemStore.updateState(item, 4);
            pathResolver.updateState(item.getVideoId(), 4, item.getDownloadedSize(), item.getStatusDetail());
            Message updateMsg = Message.obtain();
            updateMsg.obj = item;
            item.markUpdated();
            updateMsg.what = R.id.msg_video_download_status_complete;
            host.postMessage(updateMsg);
            Analytics.logEvent(host, "fun","download","progress_manage_finished");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps engine result codes: 0 completes, 2 fails with 117, 3 pauses, 4 marks a file error with
     * 122 and 5 cancels. Any other code, such as 1, fails with 115.
     */
    public void dispatchAction(int i, VideoDownloadItem downloadItem) {
        if (i == 0) {
            completeItem(downloadItem);
        } else if (i == 2) {
            failItem(downloadItem, 117);
        } else if (i == 4) {
            progressManagerFail(downloadItem, 122);
        } else if (i == 5) {
            Analytics.logEvent(host, "fun","download","progress_manager_cancel");
            cancelItem(downloadItem);
        } else if (i == 3) {
            Analytics.logEvent(host, "fun","download","progress_manager_pause");
            pauseItem(downloadItem);
        } else {
            failItem(downloadItem, 115);
        }
    }

    public final void progressManagerFail(VideoDownloadItem downloadItem, int errorCode) {
        Analytics.logEvent(host, "fun", "download", "progress_manager_fail");
        try {
            // State 9 is written only here. Unlike failItem, arg1 is not set, and the error code
            // travels alone in arg2 under a file-attributes message.
            itemStore.updateState(downloadItem, 9);
            pathResolver.updateState(downloadItem.getVideoId(), 9,
                    Math.ceil(downloadItem.getTotalSize()), downloadItem.getStatusDetail());
            Message updateMsg = Message.obtain();
            updateMsg.obj = downloadItem;
            downloadItem.markUpdated();
            updateMsg.what = R.id.msg_action_video_download_file_attributes_error;
            updateMsg.arg2 = errorCode;
            host.postMessage(updateMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void failItem(VideoDownloadItem item, int errorCode) {
        try {
            itemStore.updateState(item, 6);
            pathResolver.updateState(item.getVideoId(), 6,
                    Math.ceil(item.getTotalSize()), item.getStatusDetail());
            Message updateMsg = Message.obtain();
            updateMsg.obj = item;
            item.markUpdated();
            updateMsg.what = R.id.msg_video_download_status_fail;
            // The error code travels in arg2 so the receiver can tell failure causes apart; arg1
            // is the text the home page toasts.
            updateMsg.arg1 = R.string.common_failed;
            updateMsg.arg2 = errorCode;
            Analytics.logEvent(host, "fun","download","progress_manager_fail");
            host.postMessage(updateMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMaxRunningTasks() {
        // Allows five running tasks when high concurrency is enabled in the activity's download
        // settings and three otherwise, reading the setting on each call.
        return activity.getDownloadSettings().isHighConcurrencyEnabled() ? 5 : 3;
    }

    @Override
    public void onTaskProgress(DownloadTask task, long bytes) {
        // The amount added to progressTracker is bytes minus the task's total size, truncated
        // toward zero by the cast.
        long delta = (long) (bytes - task.getTotalSize());
        itemStore.updateProgress(task, bytes);
        VideoInfo videoInfo = videoInfoStore.find(task.getVideoId());
        if (videoInfo != null) {
            // pathResolver is written only when the cached size differs, so callbacks that change
            // nothing cause no store write. Tasks without a VideoInfo skip this sync but still
            // update itemStore and the tracker.
            if (videoInfo.getDownloadedSize() != task.getDownloadedSize()) {
                videoInfo.setDownloadedSize(task.getDownloadedSize());
                pathResolver.updateDownloadedSize(task.getVideoId(), task.getDownloadedSize());
            }
        }
        progressTracker.addBytes(delta);
    }

    @Override
    public void handleIntent(Intent intent, int flags) {
        // Actions are matched by exact string; the six other actions share the prefix below, and
        // an action that matches none is ignored.
        String intentAction = "com.flight.down.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST";
        Log.d( "ADownloadPart" ,"action: " + intent.getAction() + " Starting intent:" + intent.getExtras());
        String intentActionPerf = "com.flight.down.ACTION_SERVICE_VIDEO_DOWNLOAD_";
        if (intentAction.equals(intent.getAction())) {
            // A missing id extra becomes -1111111 and is looked up like any other id. When a
            // lookup returns null, the branch throws IllegalStateException, which is not caught
            // here.
            long appId = intent.getLongExtra("download_item_id", -1111111L);
            VideoInfo relateItem = videoInfoStore.find(appId);
            VideoDownloadItem rs;
            if (relateItem != null) {
                rs = createItem(relateItem, (Counter) intent.getSerializableExtra("download_item_buss_id"));

                // Logged whenever the video exists, even if createItem then returns null and
                // nothing starts.
                Analytics.logEvent(this.host, "fun", "download", "new_download");
                if (rs != null) {
                    // createItem returns an item that is already stored, so requesting a completed
                    // video (state 4) shows a toast instead of downloading it again.
                    if (rs.getState() != 4) {
                        startItem(rs);
                    } else {
                        ToastUtil.show(host, ResourceUtil.getString(host, R.string.repeat_download_option));
                    }
                }
            } else {
                throw new IllegalStateException("appItem is invalid: " + relateItem);
            }

        } else if ((intentActionPerf + "CANCEL").equals(intent.getAction())) {
            long appId = intent.getLongExtra("download_item_id", -1111111L);
            // Cancel accepts an item in any state.
            VideoDownloadItem rs= (VideoDownloadItem) itemStore.find(appId);
            if (rs != null){
                cancelItem(rs);
            } else {
                throw new IllegalStateException("downloadItem is invalid: ");
            }
        } else if ((intentActionPerf + "RETRY").equals(intent.getAction())) {
            long appId = intent.getLongExtra("download_item_id", -1111111L);
            VideoDownloadItem rs = (VideoDownloadItem) itemStore.find(appId);
            // Each remaining branch also requires a state: retry needs 6, later needs the video's
            // state 0, pause needs 5, delete needs 4, and restore needs 6 or 4.
            if (rs != null && rs.getState() == 6) {
                retryItem(rs);
            } else {
                throw new IllegalStateException("downloadItem is invalid: " + rs);
            }
        } else if ((intentActionPerf + "LATER").equals(intent.getAction())) {
            long appId = intent.getLongExtra("download_item_id", -1111111L);
            VideoInfo relateItem = videoInfoStore.find(appId);
            if (relateItem != null && relateItem.getState() == 0) {
                VideoDownloadItem rs = createItem(relateItem, (Counter)intent.getSerializableExtra("download_item_buss_id"));
                // Null means no storage path was found, and createItem has already posted the
                // need-sdcard message.
                if (rs == null) {
                    return;
                }
                laterItem(rs);
            } else {
                throw new IllegalStateException("videoItem is invalid: " + relateItem);
            }
        } else if ((intentActionPerf + "PAUSE").equals(intent.getAction())) {
            long appId = intent.getLongExtra("download_item_id", -1111111L);
            VideoDownloadItem rs = (VideoDownloadItem) itemStore.find(appId);
            if (rs != null && rs.getState() == 5) {
                pauseItem(rs);
            } else {
                throw new IllegalStateException("downloadItem is invalid: " + rs);
            }
        } else if ((intentActionPerf + "DELETE").equals(intent.getAction())) {
            long appId = intent.getLongExtra("download_item_id", -1111111L);
            VideoDownloadItem rs = (VideoDownloadItem) itemStore.find(appId);
            if (rs != null && rs.getState() == 4) {
                deleteItem(rs);
            } else {
                throw new IllegalStateException("downloadItem is invalid: " + rs);
            }
        } else if ((intentActionPerf + "RESTORE").equals(intent.getAction())){
            long appId = intent.getLongExtra("download_item_id", -1111111L);
            VideoDownloadItem rs = (VideoDownloadItem) itemStore.find(appId);
            if (rs != null && (rs.getState() == 6 || rs.getState() == 4)) {
                restoreItem(rs);
            } else {
                throw new IllegalStateException("downloadItem is invalid: " + rs);
            }
        }
    }

    public final VideoDownloadItem createItem(VideoInfo videoInfo, Counter counter) {
        // An item already in itemStore is returned unchanged, without applying videoInfo or
        // counter to it.
        VideoDownloadItem rs = (VideoDownloadItem) itemStore.find(videoInfo.getId());
        if (rs == null) {
            String relatePath = activity.getStoragePaths().pathFor(videoInfo.getId());
            if (relatePath != null) {
                // A new item starts in state 6 with the video's title, source and cover URLs, size
                // and format, the given counter and the current time; it is not written to
                // itemStore here.
                rs = new VideoDownloadItem();
                rs.setVideoId(videoInfo.getId());
                rs.setState(6);
                rs.setStorageDir(relatePath);
                rs.setTitle(videoInfo.getTitle());
                rs.setSourceUrl(videoInfo.getSourceUrl());
                rs.setDownloadedSize(videoInfo.getDownloadedSize());
                rs.setCounter(counter);
                rs.setFormat(videoInfo.getFormat());
                rs.setCoverUrl(videoInfo.getCoverUrl());
                rs.setCreateTime(System.currentTimeMillis());
            } else {
                // Without a storage path no item is built, so this message carries a null obj and
                // the method returns null.
                Message updateMsg = Message.obtain();
                updateMsg.what = R.id.msg_video_download_status_need_sdcard;
                updateMsg.obj = rs;
                host.postMessage(updateMsg);
            }
        }
        return rs;
    }

    @Override
    public void onAllTasksDone() {
        // Tells host the engine has no tasks left by posting the service-over message.
        Message serviceOfAllMsg = Message.obtain();
        serviceOfAllMsg.what = R.id.msg_action_video_download_service_over;
        host.postMessage(serviceOfAllMsg);
    }
}
