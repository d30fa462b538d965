/*
 * A centred text strip with 6 dp of vertical padding. A tap starts the premium screen, and g sets
 * the strip's visibility from the running BrowserActivity.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.vividapplab.smooth.flight.browser2.R;

/** The upgrade strip under the search box: shown to non-subscribers, a tap opens the premium screen. */
public class SubscribeBar extends TextView {

    public SubscribeBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, DisplayUtil.dp2px(context, 6), 0, DisplayUtil.dp2px(context, 6));
        setText(ResourceUtil.getString(context, R.string.setting_upgrade_title));
        setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), IntentFactory.premiumActivityClass());
            // NEW_TASK is needed because the view's context need not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        });
        // Sets the starting visibility at once; g has to be called again after the subscription
        // changes.
        g(0);
    }

    /** Re-reads the subscription: hidden for a subscriber. */
    public void g(int what) {
        BrowserActivity host = BrowserActivity.getInstance();
        // Hidden only when a BrowserActivity instance exists and its S() returns true; with no
        // instance the strip shows.
        setVisibility(host != null && host.S() ? GONE : VISIBLE);
    }
}
