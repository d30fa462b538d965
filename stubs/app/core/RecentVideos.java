// Stand-in for the video-recommendation SDK's recently played list (its notification opens the
// video detail screen): the last played video, kept in SharedPreferences.
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class RecentVideos {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("recent_videos", Context.MODE_PRIVATE);
    }

    public static void setLastPlayed(Context context, VideoItem item) {
        prefs(context).edit().putLong("id", item.getId()).putString("title", item.title).apply();
    }

    public static VideoItem getLastPlayed(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("id")) {
            return null;
        }
        return new VideoItem(prefs.getLong("id", 0), prefs.getString("title", null));
    }
}
