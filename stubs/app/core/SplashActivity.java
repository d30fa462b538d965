// Stand-in for the splash ad screen: a plain screen that shows nothing of its own.
package app.core;

import android.app.Activity;

public class SplashActivity extends Activity {
}
