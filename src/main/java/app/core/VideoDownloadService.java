/*
 * A started-only service that passes each start intent to every download source of the current
 * main activity instance. It does nothing when the intent or the activity is missing.
 */
package app.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The download service of the com.flight.down actions: hands each started intent to every
 * download source of the running main activity.
 */
public class VideoDownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind request.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BrowserActivity main = BrowserActivity.getInstance();
        if (intent != null && main != null) {
            for (DownloadSource source : main.downloadSources) {
                source.handleIntent(intent, flags);
            }
        }
        // If the process is killed, the system does not restart the service to redeliver the
        // intent.
        return START_NOT_STICKY;
    }
}
