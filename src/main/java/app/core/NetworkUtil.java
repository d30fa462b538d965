/*
 * Answers connectivity questions from the active network of the current BrowserActivity.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The main activity's network state. */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * Null when there is no current activity or no ConnectivityManager, so both checks then answer
     * false.
     */
    private static NetworkInfo activeNetwork() {
        BrowserActivity main = BrowserActivity.getInstance();
        if (main == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // Wi-Fi needs both a connection and the Wi-Fi type; a connected mobile network gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
