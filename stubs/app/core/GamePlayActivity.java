// Stand-in for the ad games screen: a plain screen that shows nothing of its own.
package app.core;

import android.app.Activity;

public class GamePlayActivity extends Activity {
}
