/*
 * Reuses the parent binder's row and hides its progress bar, so waiting rows keep the running
 * rows' layout.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import com.vividapplab.smooth.flight.browser2.R;

/**
 * A download that does not run (type 1): the row of a running one without its progress bar.
 */
public class WaitingItemBinder extends DownloadingItemBinder {

    @Override
    public View createView(ViewGroup parent) {
        View row = super.createView(parent);
        // GONE rather than INVISIBLE, so the bar also gives up its space.
        row.findViewById(R.id.pb_load).setVisibility(View.GONE);
        return row;
    }
}
