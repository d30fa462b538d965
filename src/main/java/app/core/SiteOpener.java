/*
 * Hands a url to whatever app views it, starting that app through the running BrowserActivity
 * instance. It does nothing while no instance exists, and only logs when no installed app can take
 * the address.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens an "out" site's address outside the app, in whatever app views it. */
public final class SiteOpener {

    private SiteOpener() {
    }

    public static void open(String url) {
        BrowserActivity host = BrowserActivity.getInstance();
        if (host == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            host.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("no app opens %s", url);
        }
    }
}
