/*
 * The base of the renderers for each view type. The view that createView returns must be one that
 * the same binder's bind can cast and fill.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the rows of one view type for DownloadAdapter: builds the row view once, then fills it for
 * each item shown in it.
 */
public abstract class ItemBinder {

    public abstract View createView(ViewGroup parent);

    public abstract void bind(View view, ListItem item, ItemListener listener);
}
