/*
 * Builds a row of equal-width icon buttons that send message codes to the main activity, with the
 * downloads button always last. setMode and the enable setters then change which buttons show and
 * how they look.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vividapplab.smooth.flight.browser2.R;

/**
 * The bottom bar: on home (style 1) the downloads button; in the browser (style 2, BottomToolbar)
 * also back, forward, refresh, download and collect, each posting its msg_video_bottom_toolbar_*
 * message. The downloads button opens the download manager and posts
 * msg_video_bottom_enter_download. Modes: 0 page saved, 1 page not saved, 3 collapsed (only the
 * downloads button stays).
 */
public class BottomSheetLayout extends LinearLayout {

    public static final int STYLE_HOME = 1;
    public static final int STYLE_BROWSER = 2;

    public final int style;
    public int mode = 1;
    public ImageView back;
    public ImageView forward;
    public ImageView refresh;
    public ImageView download;
    public ImageView collect;
    public ImageView downloads;

    public BottomSheetLayout(Context context, int style) {
        super(context);
        this.style = style;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF424242);
        // Only the browser style gets these buttons; on home they stay null, which the setters
        // below check for.
        if (style == STYLE_BROWSER) {
            back = addButton(android.R.drawable.ic_media_previous, R.id.msg_video_bottom_toolbar_back);
            forward = addButton(android.R.drawable.ic_media_next, R.id.msg_video_bottom_toolbar_forward);
            refresh = addButton(android.R.drawable.ic_popup_sync, R.id.msg_video_bottom_toolbar_refresh);
            download = addButton(R.drawable.b1_btn_floating_download, R.id.msg_video_bottom_toolbar_download);
            collect = addButton(android.R.drawable.star_off, R.id.msg_video_bottom_toolbar_collect);
        }
        // Built with code 0, but the next line replaces its click listener, so this button opens
        // the download manager and never sends 0.
        downloads = addButton(android.R.drawable.stat_sys_download_done, 0);
        downloads.setOnClickListener(v -> openDownloads());
    }

    public final ImageView addButton(int icon, final int what) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        // 12dp is turned into pixels for the screen's density.
        int pad = DisplayUtil.dp2px(getContext(), 12);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(v -> {
            BrowserActivity host = BrowserActivity.getInstance();
            // With no main activity the click does nothing; otherwise the message is dispatched at
            // once on this thread.
            if (host != null) {
                host.sendMessage(what);
            }
        });
        // Width 0 with weight 1 splits the row evenly: the six buttons of the browser style each
        // get a sixth.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public final void openDownloads() {
        Intent intent = new Intent(getContext(), DownloadManagerActivity.class);
        // Needed because the view's context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        BrowserActivity host = BrowserActivity.getInstance();
        if (host != null) {
            host.sendMessage(R.id.msg_video_bottom_enter_download);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Mode 3 hides everything but downloads; any other mode shows every button.
            child.setVisibility(mode == 3 && child != downloads ? GONE : VISIBLE);
        }
        if (collect != null && mode != 3) {
            // Mode 0 shows a filled star and disables collect, since the page is already saved;
            // mode 1 shows an empty, clickable star.
            collect.setImageResource(mode == 0 ? android.R.drawable.star_on : android.R.drawable.star_off);
            collect.setEnabled(mode != 0);
        }
    }

    /** Refresh works once the page has loaded. */
    public void setLoadFinished(boolean finished) {
        if (refresh != null) {
            refresh.setEnabled(finished);
            // Dimmed to 0.4 alpha while disabled; the back and forward setters do the same.
            refresh.setAlpha(finished ? 1f : 0.4f);
        }
    }

    public void setBackEnabled(boolean enabled) {
        if (back != null) {
            back.setEnabled(enabled);
            back.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public void setForwardEnabled(boolean enabled) {
        if (forward != null) {
            forward.setEnabled(enabled);
            forward.setAlpha(enabled ? 1f : 0.4f);
        }
    }
}
