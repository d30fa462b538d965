// Stand-in for the recommended-video detail screen of the wallpaper/notification SDK: a plain screen that shows nothing of its own.
package app.core;

import android.app.Activity;

public class VideoDetailActivity extends Activity {
}
