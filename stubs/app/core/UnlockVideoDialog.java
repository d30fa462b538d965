// Stand-in for the reward-ad unlock dialog (watch a video to unlock): keeps its content and the
// last reward state it was told (6 loaded, 7 rewarded, 8 waiting); shows an empty dialog.
package app.core;

import android.app.Dialog;
import android.content.Context;

public class UnlockVideoDialog extends Dialog {
    public Object content;
    public int state;

    public UnlockVideoDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setState(int state) {
        this.state = state;
    }
}
