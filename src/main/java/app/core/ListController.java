/*
 * Pairs a Source of rows with a RecyclerView. load and show are separate calls, so the rows are
 * built before they are handed to the adapter. show with compare runs DiffUtil between the
 * adapter's current rows and the new ones, so only changed positions are notified. Without
 * compare, the whole list is rebound.
 */
package app.core;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Loads a list's rows from its Source and puts them into the RecyclerView's DownloadAdapter, either
 * animating the differences to the rows shown (compare) or redrawing all of them.
 */
public class ListController {

    /**
     * Builds the rows of a list (home: SiteDataSource; download manager: ItemViewFactory).
     */
    public interface Source {
        List<ListItem> getItems();
    }

    public final Source source;
    public final RecyclerView recyclerView;

    public ListController(Source source, RecyclerView recyclerView) {
        this.source = source;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns whatever the Source builds, with no caching.
     */
    public List<ListItem> load() {
        return source.getItems();
    }

    public void show(final List<ListItem> rows, boolean compare) {
        DownloadAdapter adapter = (DownloadAdapter) recyclerView.getAdapter();
        // When no adapter is attached yet, the rows are dropped.
        if (adapter == null) {
            return;
        }
        if (!compare) {
            adapter.setItems(rows);
            adapter.notifyDataSetChanged();
            return;
        }
        // old is taken before setItems, because the diff compares it with rows.
        final List<ListItem> old = adapter.getItems();
        // calculateDiff runs on the calling thread, with sameRow deciding identity and sameContent
        // deciding content. For example, a download row whose progress goes from 35 to 40 is the
        // same row with changed content, so it gets a change notification.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return rows.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPos, int newPos) {
                return old.get(oldPos).sameRow(rows.get(newPos));
            }

            @Override
            public boolean areContentsTheSame(int oldPos, int newPos) {
                return old.get(oldPos).sameContent(rows.get(newPos));
            }
        });
        // The items are replaced before the updates are dispatched, so binds that follow the
        // notifications read the new list those notifications describe.
        adapter.setItems(rows);
        diff.dispatchUpdatesTo(adapter);
    }
}
