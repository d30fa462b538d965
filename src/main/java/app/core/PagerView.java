/*
 * Adds one call that empties the pager.
 */
package app.core;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/** The intro's pager: a ViewPager whose release() drops its adapter and listeners. */
public class PagerView extends ViewPager {

    public PagerView(Context context) {
        super(context);
    }

    /**
     * Afterwards the pager shows no pages until a new adapter is set.
     */
    public void release() {
        clearOnPageChangeListeners();
        setAdapter(null);
    }
}
