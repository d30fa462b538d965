/*
 * Every reload goes through loadItems, so a subclass that filters rows changes what both update
 * and refresh show. The adapter and listener are only held here for subclasses.
 */
package app.core;

import com.vividapplab.smooth.flight.browser2.R;

import java.util.List;

/**
 * Presenter of a list screen: reloads the rows through its ListController into its adapter.
 * Subclasses pick the rows they show by overriding loadItems.
 */
public class DownloadPresenter {

    public final DownloadAdapter adapter;
    public final ListController controller;
    public final ItemListener listener;

    public DownloadPresenter(DownloadAdapter adapter, ListController controller, ItemListener listener) {
        this.adapter = adapter;
        this.controller = controller;
        this.listener = listener;
    }

    public List<ListItem> loadItems() {
        // The controller's rows, unfiltered.
        return controller.load();
    }

    /** msg_browser_compare animates the differences; any other code (msg_browser_flush) redraws all. */
    public void update(int what) {
        controller.show(loadItems(), what == R.id.msg_browser_compare);
    }

    public void refresh() {
        update(R.id.msg_browser_flush);
    }
}
