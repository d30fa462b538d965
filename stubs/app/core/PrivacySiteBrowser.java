// Stand-in for the reward-unlocked private-site view: takes the compare message after a reward and
// keeps it; the home layout holds no such view.
package app.core;

import android.content.Context;
import android.widget.FrameLayout;

public class PrivacySiteBrowser extends FrameLayout {
    public int lastMessage;

    public PrivacySiteBrowser(Context context) {
        super(context);
    }

    public void onMessage(int what) {
        lastMessage = what;
    }
}
