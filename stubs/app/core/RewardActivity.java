// Stand-in for the rewarded-ad screen: a plain screen that shows nothing of its own.
package app.core;

import android.app.Activity;

public class RewardActivity extends Activity {
}
