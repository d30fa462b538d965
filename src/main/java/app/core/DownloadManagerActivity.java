/*
 * Opens only while the running main activity is a VideoDownloadActivity; otherwise it closes at
 * once. onCreate builds the tabs and content frame, creates both lists and the presenter, puts
 * busReceiver first among the main activity's receivers and records itself in current. It then
 * starts the presenter and shows the downloading list. Tab taps go out on the bus and come back
 * through busReceiver to the presenter. The view methods sendEmptyMessage, updateState and
 * handleMessage redraw the lists or switch between them, and onDestroy undoes the bus and
 * presenter links.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vividapplab.smooth.flight.browser2.R;

import java.io.File;

/**
 * The download manager screen: two tabs, the downloading list (DownloadListView mode 1) and the
 * finished list (mode 2), one shown at a time. DownloadMessageHandler is its presenter; it works
 * on the running main activity's message bus.
 */
public class DownloadManagerActivity extends FragmentActivity implements HostContext, DownloadModel {

    /** The open screen, or null. */
    public static DownloadManagerActivity current;

    /**
     * What the main activity hands its download status messages to: the open screen's presenter
     * gets a copy, so its end mark stays on the copy and the bus's other receivers (the pages, the
     * m3u8 presenter) still get the message.
     */
    public static final BrowserActivity.Receiver STATUS_RECEIVER = msg -> {
        // With no screen open, the message is dropped here.
        if (current != null) {
            current.presenter.handleMessage(Message.obtain(msg));
        }
    };

    public BrowserActivity main;
    public DownloadMessageHandler presenter;
    public DownloadListView downloadingList;
    public DownloadListView finishedList;
    public FrameLayout content;

    /**
     * The screen's own messages, taken before the main activity's pages do: the tabs and an
     * invalid address go to the presenter (which closes the screen and hands the address to the
     * main activity), a finished video is played.
     */
    public final BrowserActivity.Receiver busReceiver = msg -> {
        if (isFinishing()) {
            return;
        }
        if (msg.what == R.id.msg_invalid_address || msg.what == R.id.download_manager_downloading
                || msg.what == R.id.download_manager_downloaded) {
            // The copy is taken before arg1 is overwritten, so the presenter still sees the
            // original arg1 while the bus sees the end mark.
            Message copy = Message.obtain(msg);
            msg.arg1 = R.id.msg_mob_message_end;
            presenter.handleMessage(copy);
        } else if (msg.what == R.id.msg_play_video) {
            msg.arg1 = R.id.msg_mob_message_end;
            playVideo((Bundle) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main = BrowserActivity.getInstance();
        // This also covers a null instance, since instanceof is false for null.
        if (!(main instanceof VideoDownloadActivity)) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        tabs.addView(tab(R.id.download_manager_downloading, R.string.download_manager_downloading_tab),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(tab(R.id.download_manager_downloaded, R.string.download_manager_downloaded_tab),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tabs);
        content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        downloadingList = new DownloadListView(this, 1);
        finishedList = new DownloadListView(this, 2);
        presenter = new DownloadMessageHandler(this);
        presenter.attachView(this);
        // Index 0 puts this receiver ahead of those already registered, so it marks messages as
        // ended before the pages see them.
        main.receivers.add(0, busReceiver);
        current = this;
        presenter.onStart();
        showList(downloadingList);
    }

    public final TextView tab(int id, int text) {
        TextView tab = new TextView(this);
        tab.setId(id);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        int pad = DisplayUtil.dp2px(this, 12);
        tab.setPadding(pad, pad, pad, pad);
        // The tap does not switch lists directly; the id travels over the main bus to busReceiver.
        tab.setOnClickListener(v -> main.sendMessage(id));
        return tab;
    }

    public final void showList(DownloadListView list) {
        content.removeAllViews();
        content.addView(list);
        findViewById(R.id.download_manager_downloading).setSelected(list == downloadingList);
        findViewById(R.id.download_manager_downloaded).setSelected(list == finishedList);
        // After the swap, the list now shown reloads its data.
        list.handleWhat(R.id.msg_download_data_set_changed);
    }

    public final void playVideo(Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(this, VideoPlayerActivity.class);
        // extras must hold localPath; a missing value makes new File throw NullPointerException.
        intent.setDataAndType(Uri.fromFile(new File(extras.getString("localPath"))), "video/*");
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void sendEmptyMessage(int what) {
        // Both lists get every update, so the hidden one is current when its tab is picked.
        downloadingList.handleWhat(what);
        finishedList.handleWhat(what);
    }

    /** An ad slot's state: this screen has no ad, so the lists just redraw. */
    @Override
    public void updateState(int what, Integer state) {
        sendEmptyMessage(what);
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what other than the finished tab's shows the downloading list.
        showList(msg.what == R.id.download_manager_downloaded ? finishedList : downloadingList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer screen may already have replaced current, so only this screen's own entry is
        // cleared.
        if (current == this) {
            current = null;
        }
        // presenter is null when onCreate returned early, and then nothing was attached that needs
        // undoing.
        if (presenter != null) {
            main.detach(busReceiver);
            presenter.onDestroy();
            presenter.detachView();
        }
    }
}
