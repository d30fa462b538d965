/*
 * Maps the guide's open state onto one shared count-down timer.
 */
package app.core;

import com.vividapplab.smooth.flight.browser2.R;

/**
 * The guide to the picture-in-picture settings. Opening it starts the count_down_pip count-down,
 * during which back leaves the player without sending the user to the settings again.
 */
public final class PipGuide {
    private PipGuide() {
    }

    public static void setOpened(boolean opened) {
        // Closing clears the count-down rather than letting it run out.
        if (opened) CountDownTimers.start(R.id.count_down_pip);
        else CountDownTimers.clear(R.id.count_down_pip);
    }
}
