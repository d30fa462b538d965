package app.core;

import android.app.Activity;

/** The debug screen that the home drawer's Debug item opens in debug mode. */
public class DebugActivity extends Activity {
}
