// Stand-in for the debug screen that the home drawer opens in debug mode: a plain screen that shows nothing of its own.
package app.core;

import android.app.Activity;

public class DebugActivity extends Activity {
}
