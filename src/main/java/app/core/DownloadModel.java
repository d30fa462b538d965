/*
 * The view contract that the download message handler drives, adding list change codes, state
 * updates and tab messages to what PresenterView already offers.
 */
package app.core;

import android.os.Message;

/** What DownloadMessageHandler drives: the download manager screen and its lists. */
public interface DownloadModel extends PresenterView {
    /** A bare change code for the lists, such as msg_download_data_set_changed. */
    void sendEmptyMessage(int what);

    void updateState(int what, Integer state);

    /** Tab messages: download_manager_downloading or download_manager_downloaded. */
    void handleMessage(Message msg);
}
