/*
 * Shows the app's label in white 18 sp text, and toggles its visibility on the refresh-video-sites
 * message, hiding while video sites are off.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.vividapplab.smooth.flight.browser2.R;

/** The home page's title: the app's name, shown while video sites are enabled. */
public class TitleBar extends TextView {

    public TitleBar(Context context) {
        super(context);
        setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        setTextColor(Color.WHITE);
        setTextSize(18);
        setGravity(Gravity.CENTER_VERTICAL);
        // Called once here so the first visibility matches the current setting; other message ids
        // are ignored.
        onMessage(R.id.msg_refresh_video_sites);
    }

    public void onMessage(int what) {
        BrowserActivity host = BrowserActivity.getInstance();
        if (what == R.id.msg_refresh_video_sites && host != null) {
            setVisibility(host.isVideoSitesEnabled() ? VISIBLE : GONE);
        }
    }
}
