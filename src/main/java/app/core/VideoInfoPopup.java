/*
 * Builds all of the popup's views in code at construction, then keeps them in step with the
 * popup's own copy of the video list. Rows are rebuilt from scratch whenever the list is replaced
 * or status 15 arrives, so no row keeps state between rebuilds. Taps are not handled on the spot
 * but deferred through the main activity's message queue. Both action methods close the popup when
 * they finish.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vividapplab.smooth.flight.browser2.R;

import java.util.ArrayList;

/**
 * The list of the videos found on a page, at the bottom of the screen. Each row's download and
 * play buttons post msg_video_info_download / msg_video_info_play with the video; the page then
 * calls downloadVideo (the main activity's requestDownload) or playVideo (the player).
 * Statuses: 11 list shown, 12 the page's answer failed, 15 the videos changed, 10 and 16 kept.
 */
public class VideoInfoPopup {

    public final Context context;
    public final FavoriteItem site;
    public final PopupWindow window;
    public final TextView titleView;
    public final TextView failedView;
    public final LinearLayout listView;
    /**
     * setVideoList replaces this with a copy, so later changes to the caller's list show only
     * after the next setVideoList.
     */
    public ArrayList<VideoInfo> videos = new ArrayList<>();
    public int status;

    public VideoInfoPopup(Context context, FavoriteItem site) {
        this.context = context;
        this.site = site;
        // 12dp converted to pixels for the current screen density and used on all four sides.
        int padding = DisplayUtil.dp2px(context, 12);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        // Falls back to the generic list title when there is no site or its name is empty.
        titleView.setText(site != null && !TextUtils.isEmpty(site.getName()) ? site.getName()
                : context.getString(R.string.web_video_list_title));
        content.addView(titleView);
        failedView = new TextView(context);
        failedView.setText(R.string.web_video_list_failed);
        failedView.setVisibility(View.GONE);
        content.addView(failedView);
        listView = new LinearLayout(context);
        listView.setOrientation(LinearLayout.VERTICAL);
        // Wrapping the row column in a ScrollView lets rows beyond the visible height be reached
        // by scrolling.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(listView);
        content.addView(scroll);
        // The window spans the full width and its height follows the content.
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setVideoList(ArrayList<VideoInfo> list) {
        videos = new ArrayList<>(list);
        bindRows();
    }

    public final void bindRows() {
        // Clearing first makes each call a full rebuild, so repeated calls never duplicate rows.
        listView.removeAllViews();
        for (VideoInfo info : videos) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = new TextView(context);
            // A video with no title is listed by its source address.
            name.setText(TextUtils.isEmpty(info.getTitle()) ? info.getSourceUrl() : info.getTitle());
            // Width 0 with weight 1 gives the name all the space left after the two buttons.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button download = new Button(context);
            download.setText(R.string.web_video_download);
            // The lambda captures this row's info, so the message carries the tapped row's video
            // even if the list is replaced later.
            download.setOnClickListener(v -> BrowserActivity.getInstance().postMessage(R.id.msg_video_info_download, info));
            row.addView(download);
            Button play = new Button(context);
            play.setText(R.string.web_video_play);
            play.setOnClickListener(v -> BrowserActivity.getInstance().postMessage(R.id.msg_video_info_play, info));
            row.addView(play);
            listView.addView(row);
        }
    }

    public void setStatus(int status) {
        this.status = status;
        // Status 12 swaps the list for the failure notice; every other status, including 11,
        // brings the list back.
        failedView.setVisibility(status == 12 ? View.VISIBLE : View.GONE);
        listView.setVisibility(status == 12 ? View.GONE : View.VISIBLE);
        if (status == 15) {
            bindRows();
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void showAt(View anchor) {
        // Calls made while the popup is already up are ignored, so it stays where the first call
        // put it.
        if (!window.isShowing()) {
            window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setOnCloseListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    /** A playlist (m3u8) becomes a segment task; any other video a file download. */
    public void downloadVideo(VideoInfo info) {
        VideoDownloadActivity main = (VideoDownloadActivity) BrowserActivity.getInstance();
        // A stored task under the same id in state 4 blocks a second download and shows a repeat
        // notice instead.
        VideoTask finished = main.getTaskStore().get(info.getId());
        if (finished != null && finished.getState() == 4) {
            ToastUtil.show(main, R.string.repeat_download_option);
        } else if ("m3u8".equalsIgnoreCase(info.getFormat())) {
            // The folder is the storage path for the id plus the id itself; for example, base "/d"
            // and id 5 give "/d/5".
            VideoTask task = new VideoTask(info, main.getStoragePaths().pathFor(info.getId()) + "/" + info.getId());
            // The task is stored before startTask, which receives only the task's id.
            main.getTaskStore().add(task);
            main.getVideoDownloadPresenter().startTask(task.getId(), BusinessIds.get());
        } else {
            main.requestDownload(info, new Counter());
        }
        // Reached on all three paths, so the popup also closes after the repeat notice.
        dismiss();
    }

    /** Plays the video from its address in the player; the player finds the page's videos by download_detail_url. */
    public void playVideo(VideoInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setClass makes the intent explicit, so it goes to the player activity and not to other
        // apps that view video.
        intent.setClass(context, VideoPlayerActivity.class);
        intent.setDataAndType(Uri.parse(info.getSourceUrl()), "video/*");
        intent.putExtra("title", info.getTitle());
        intent.putExtra("download_detail_url", info.getPageUrl());
        ActivityLauncher.start(context, intent);
        dismiss();
    }
}
