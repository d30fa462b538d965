/*
 * Routes incoming handler messages by their what code to the view, the host or the model, and
 * otherwise does nothing during the lifecycle. Download status and action codes ask the view to
 * refresh its data set. An ad-loaded code updates the view's state with arg2. An invalid-address
 * code finishes the host and passes the message on to the model. Download-manager codes go
 * straight to the view. onStart is the only lifecycle hook with a body: it detaches the task
 * dispatcher's listener and callback.
 */
package app.core;

import android.content.Intent;
import android.os.Message;

import com.vividapplab.smooth.flight.browser2.R;

public class DownloadMessageHandler extends BasePresenter<DownloadModel, VideoDownloadActivity> {

    public DownloadMessageHandler(HostContext host) {
        super(host);
    }

    @Override
    public void onStart() {
        // Any Throwable while clearing the dispatcher, including one from getTaskDispatcher
        // itself, is swallowed, so onStart never fails here.
        try {
            model.getTaskDispatcher().setListener(null);
            model.getTaskDispatcher().setCallback(null);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    public void onDetach() {
    }

    @Override
    public void onMessage(Message message) {
        int what = message.what;
        // Twelve status and action codes share this one path: each triggers the same data-set
        // refresh.
        if (what == R.id.msg_video_download_status_start || what == R.id.msg_action_video_download_file_attributes_error || what == R.id.msg_video_download_status_complete || what == R.id.msg_video_download_status_fail || what == R.id.msg_video_download_status_pause || what == R.id.msg_video_download_status_cancel || what == R.id.msg_video_download_status_retry || what == R.id.msg_video_download_status_later || what == R.id.msg_video_download_status_need_sdcard || what == R.id.msg_action_video_download_delete || what == R.id.msg_action_video_download_service_over || what == R.id.msg_m3u8_download_status_download_complete) {
            view.sendEmptyMessage(R.id.msg_download_data_set_changed);
            // arg1 is overwritten on the caller's Message object after the refresh is posted, so
            // code that reads the same message afterwards sees this marker instead of the original
            // arg1.
            message.arg1 = R.id.msg_mob_message_end;
        } else if (what == R.id.msg_ad_controller_onLoaded) {
            // The ad code is passed through unchanged as the state key, with arg2 as its value.
            view.updateState(what, message.arg2);
        } else if (what == R.id.msg_invalid_address) {
            // The host is finished first, then the same Message, with its other fields untouched,
            // is handed to the model.
            host.finish();
            message.what = R.id.msg_invalid_address;
            model.sendMessage(message);
        } else if (what == R.id.download_manager_downloading || what == R.id.download_manager_downloaded) {
            // Both download-manager codes reach the view with the full message, so it can read
            // every field.
            view.handleMessage(message);
        }

    }

    public void refreshDownloads() {
        view.sendEmptyMessage(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onEvent(EventSource source, EventType type, Object payload) {
    }
}
