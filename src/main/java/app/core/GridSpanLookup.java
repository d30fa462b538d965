/*
 * Tells a GridLayoutManager how many columns each adapter position takes, using the view type that
 * the DownloadAdapter reports for that row.
 */
package app.core;

import androidx.recyclerview.widget.GridLayoutManager;

/** Site rows (type 8) take one span of the grid; every other row takes the whole width. */
public class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public static final int TYPE_SITE = 8;

    public final int spanCount;
    public final DownloadAdapter adapter;

    public GridSpanLookup(int spanCount, DownloadAdapter adapter) {
        this.spanCount = spanCount;
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        // With a spanCount of 4, sites sit four to a row, while any other row fills a row alone.
        // The spanCount must be the layout manager's own.
        return adapter.getItemViewType(position) == TYPE_SITE ? 1 : spanCount;
    }
}
