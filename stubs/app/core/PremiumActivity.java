// Stand-in for the premium (subscription purchase) screen: a plain screen that shows nothing of its own.
package app.core;

import android.app.Activity;

public class PremiumActivity extends Activity {
}
