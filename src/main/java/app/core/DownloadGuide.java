/*
 * Keeps at most one tip popup. create closes any tip that is showing, then builds a new one and
 * stores it in popup; show places it at the window's center and showAt places it under an anchor
 * view. Tapping the tip closes it.
 */
package app.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vividapplab.smooth.flight.browser2.R;

/**
 * The download guide: a tip over the page (or at the download button) that tells where the videos
 * are found. Back closes it before anything else.
 */
public class DownloadGuide {

    public PopupWindow popup;

    public void show(Activity activity) {
        PopupWindow window = create(activity);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void showAt(Activity activity, View anchor) {
        PopupWindow window = create(activity);
        window.showAsDropDown(anchor);
    }

    /** Closes the guide; true when it was showing. */
    public boolean dismissIfShowing() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    public final PopupWindow create(Activity activity) {
        // Closing the old window first keeps two tips from stacking.
        dismissIfShowing();
        TextView tip = new TextView(activity);
        int padding = DisplayUtil.dp2px(activity, 12);
        tip.setPadding(padding, padding, padding, padding);
        tip.setBackgroundColor(0xCC000000);
        tip.setTextColor(Color.WHITE);
        tip.setText(R.string.web_download_guide);
        popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        tip.setOnClickListener(v -> popup.dismiss());
        return popup;
    }
}
